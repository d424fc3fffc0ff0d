/*
 * Accepts non-null paths that are neither a file nor a directory, which includes nonexistent
 * paths; null gives false.
 */
package aljx.java.util.file.filter;

import java.io.File;
import java.io.FileFilter;

/**
 * Ne dosya ne de directory
 */
public class NotFileNotDirectory implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        return (pathname != null && !pathname.isFile() && !pathname.isDirectory());
    }
}
