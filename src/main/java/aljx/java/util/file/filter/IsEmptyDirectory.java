/*
 * Accepts a non-null directory whose listing has no entries.
 */
package aljx.java.util.file.filter;

import java.io.File;
import java.io.FileFilter;

/**
 * Bos dizin mi?
 */
public class IsEmptyDirectory implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        boolean result = (pathname != null && pathname.isDirectory());

        if (result) {
            String[] list = pathname.list();
            // list() returns null when the directory cannot be read, and that case counts as not
            // empty.
            result = (list != null && list.length == 0);
        }

        return result;
    }
}
