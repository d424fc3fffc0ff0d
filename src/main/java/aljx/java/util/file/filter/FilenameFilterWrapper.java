/*
 * Adapts a FilenameFilter to the FileFilter interface by passing each path's parent directory and
 * its name to the wrapped filter.
 */
package aljx.java.util.file.filter;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

/**
 * FilenameFilter'i FileFilter olarak kullanmak icin sarmalayici
 */
public class FilenameFilterWrapper implements FileFilter {
    /**
     * Filter
     */
    private FilenameFilter filenameFilter;

    /**
     * Default constructor
     *
     * @param filenameFilter filter
     */
    public FilenameFilterWrapper(FilenameFilter filenameFilter) {
        this.filenameFilter = filenameFilter;
    }

    @Override
    public boolean accept(File pathname) {
        boolean result = false;

        try {
            // Any exception here, including one from a null wrapped filter or a null path, gives
            // false instead of propagating.
            result = filenameFilter.accept(pathname.getParentFile(), pathname.getName());
        }
        catch (Exception e) {
            result = false;
        }

        return result;
    }
}
