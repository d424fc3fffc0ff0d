/*
 * Accepts non-null paths that exist as either a file or a directory; null gives false.
 */
package aljx.java.util.file.filter;

import java.io.File;
import java.io.FileFilter;

/**
 * Dosya mi, dizin mi?
 */
public class IsFileOrDirectory implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        return (pathname != null && (pathname.isFile() || pathname.isDirectory()));
    }
}
