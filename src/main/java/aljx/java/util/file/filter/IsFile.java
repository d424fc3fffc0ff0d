/*
 * Accepts only non-null paths that denote an existing regular file; null gives false.
 */
package aljx.java.util.file.filter;

import java.io.File;
import java.io.FileFilter;

/**
 * Dosya mi?
 */
public class IsFile implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        return (pathname != null && pathname.isFile());
    }
}
