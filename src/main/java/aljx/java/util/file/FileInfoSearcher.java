package aljx.java.util.file;

import java.io.File;
import java.io.FileFilter;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Collects the entries below a directory for FileAnalyzer.
 */
public class FileInfoSearcher {

    /**
     * Every file and directory below directory (not directory itself), parents before their
     * contents, that fileFilter accepts. Only directories that directoryFilter accepts are
     * searched further; a null filter accepts everything. Symbolic links are listed but not
     * followed, so a link to a parent cannot loop, and a directory that cannot be read adds
     * nothing.
     */
    public static ArrayList<File> getAllInnerFiles(File directory, FileFilter fileFilter, FileFilter directoryFilter) {
        ArrayList<File> result = new ArrayList<>();
        addInnerFiles(directory, fileFilter, directoryFilter, result);
        return result;
    }

    private static void addInnerFiles(File directory, FileFilter fileFilter, FileFilter directoryFilter, ArrayList<File> result) {
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (fileFilter == null || fileFilter.accept(child)) {
                result.add(child);
            }
            if (child.isDirectory() && !Files.isSymbolicLink(child.toPath())
                    && (directoryFilter == null || directoryFilter.accept(child))) {
                addInnerFiles(child, fileFilter, directoryFilter, result);
            }
        }
    }
}
