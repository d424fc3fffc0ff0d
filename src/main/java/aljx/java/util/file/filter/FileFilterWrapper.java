/*
 * Adapts a FileFilter to a FilenameFilter by building File(dir, filename) and asking the wrapped
 * filter.
 */
package aljx.java.util.file.filter;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

public class FileFilterWrapper implements FilenameFilter {
    private FileFilter fileFilter;
    
    public FileFilterWrapper(FileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }
    
    /**
     * Any exception is caught, including one from a null wrapped filter, so that entry is
     * rejected.
     */
    @Override
    public boolean accept(File dir, String filename) {
        boolean result = false;
        try {
            File file = new File(dir, filename);
            result = fileFilter.accept(file);
        } catch (Exception e) {            
        }
        return result;
    }

}
