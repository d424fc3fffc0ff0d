package aljx.java.util.file.zip.filter;

import aljx.java.util.file.filter.FileSourceFilterBase;
import aljx.java.util.file.zip.ZipHelper;

import java.util.List;
import java.util.zip.ZipEntry;

/**
 * Zip dosyalarini filtreler
 */
abstract public class ZipEntryFilterBase extends FileSourceFilterBase<ZipEntry> implements ZipEntryFilter {
    /**
     * Default constructor
     */
    public ZipEntryFilterBase() {
        // The subclass still has to supply fileFileNameOperation and dirFileNameOperation.
        super();
    }

    /**
     * Constructor
     *
     * @param fileNameArray names of the files to include; every directory is rejected
     */
    public ZipEntryFilterBase(String... fileNameArray) {
        super(fileNameArray);
    }

    /**
     * Constructor
     *
     * @param fileNameArray names of the files to include; every directory is rejected
     */
    public ZipEntryFilterBase(List<String> fileNameArray) {
        super(fileNameArray);
    }

    /**
     * Constructor
     *
     * @param fileIncludeArray dahil edilecekler listesi
     * @param fileExcludeArray haric tutulacaklar listesi
     */
    public ZipEntryFilterBase(List<String> fileIncludeArray, List<String> fileExcludeArray) {
        super(fileIncludeArray, fileExcludeArray);
    }

    /**
     * Constructor
     *
     * @param includeDirectories whether directories are accepted; when false no directory is accepted
     * @param fileNameArray      names of the files to include
     */
    public ZipEntryFilterBase(boolean includeDirectories, String... fileNameArray) {
        super(includeDirectories, fileNameArray);
    }

    /**
     * Constructor
     *
     * @param includeDirectories whether directories are accepted; when false no directory is accepted
     * @param fileNameArray      names of the files to include
     */
    public ZipEntryFilterBase(boolean includeDirectories, List<String> fileNameArray) {
        super(includeDirectories, fileNameArray);
    }

    /**
     * Constructor
     *
     * @param includeDirectories whether directories are accepted; when false no directory is accepted
     * @param fileIncludeArray   dahil edilecekler listesi
     * @param fileExcludeArray   haric tutulacaklar listesi
     */
    public ZipEntryFilterBase(boolean includeDirectories, List<String> fileIncludeArray, List<String> fileExcludeArray) {
        super(includeDirectories, fileIncludeArray, fileExcludeArray);
    }

    /**
     * Constructor
     *
     * @param fileInclusionList dahil edilecek olan dosyalar
     * @param fileExclusionList haric tutulacak dosyalar
     * @param dirInclusionList  dahil edilecek olan directoryler
     * @param dirExclusionList  haric tutulacak olan directoryler
     */
    public ZipEntryFilterBase(List<String> fileInclusionList, List<String> fileExclusionList,
                              List<String> dirInclusionList, List<String> dirExclusionList) {
        // All four lists are passed through unchanged. File and directory lists are matched
        // separately, via the two name operations subclasses supply.
        super(fileInclusionList, fileExclusionList, dirInclusionList, dirExclusionList);
    }

    /**
     * Uses the name's trailing separator through ZipHelper, not ZipEntry.isDirectory, so a name
     * ending in a backslash also counts as a directory.
     */
    @Override
    protected boolean isDirectory(ZipEntry fileReference) {
        return ZipHelper.isDirectory(fileReference);
    }

    /**
     * Empty names count as neither file nor directory, so they can match neither list kind.
     */
    @Override
    protected boolean isFile(ZipEntry fileReference) {
        return ZipHelper.isFile(fileReference);
    }

    /**
     * This is the last path segment, so "a/b/c.txt" yields "c.txt" and "a/b/" yields "b".
     */
    @Override
    protected String getName(ZipEntry fileReference) {
        return ZipHelper.getName(fileReference);
    }
}
