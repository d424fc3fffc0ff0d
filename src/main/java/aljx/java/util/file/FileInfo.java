package aljx.java.util.file;

import aljx.java.util.date.DateUtils;

import java.io.File;
import java.util.Objects;

/**
 * What FileAnalyzer keeps of one file or directory, read once when the entry is found.
 */
public class FileInfo {

    public final String name;
    public final String path;
    public final boolean isDirectory;
    /**
     * 0 for a directory, whose length the platform leaves undefined.
     */
    public final long fileSize;
    public final long lastModified;

    public FileInfo(File file) {
        this.name = file.getName();
        this.path = file.getAbsolutePath();
        this.isDirectory = file.isDirectory();
        this.fileSize = isDirectory ? 0L : file.length();
        this.lastModified = file.lastModified();
    }

    /**
     * One line for this entry, e.g. "[F] : a.txt 12 bytes 2024.01.02 10:11:12.000" or
     * "[D] : sub 2024.01.02 10:11:12.000", each ending in '\n'. The entry's directory goes on a
     * line of its own before it when it differs from the previous entry's, and always for the
     * first entry (previous null).
     */
    public String getFileInfoString(FileInfo previous) {
        String directory = new File(path).getParent();
        StringBuilder sb = new StringBuilder();
        if (previous == null || !Objects.equals(directory, new File(previous.path).getParent())) {
            sb.append(directory).append('\n');
        }
        sb.append(isDirectory ? ListFilesUtils.D_PREFIX : ListFilesUtils.F_PREFIX).append(name);
        if (!isDirectory) {
            sb.append(' ').append(fileSize).append(" bytes");
        }
        sb.append(' ').append(DateUtils.gatDateTime(lastModified)).append('\n');
        return sb.toString();
    }
}
