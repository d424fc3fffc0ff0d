/*
 * Accepts only non-null paths that exist as directories; null gives false.
 */
package aljx.java.util.file.filter;

import java.io.File;
import java.io.FileFilter;

/**
 * Dizin mi?
 */
public class IsDirectory implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        return (pathname != null && pathname.isDirectory());
    }
}
