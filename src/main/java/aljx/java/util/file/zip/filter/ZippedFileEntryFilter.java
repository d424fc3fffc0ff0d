package aljx.java.util.file.zip.filter;

import aljx.java.util.collection.CollectionUtils;

import java.util.List;

/**
 * Zip dosyalarina filtreleme yapar
 */
public class ZippedFileEntryFilter extends ZipEntryFilterBase {
    /**
     * The strings are exact file names and go in as the file exclusion list. Nothing is included
     * explicitly.
     */
    static public ZippedFileEntryFilter excludeFileInstance(String... fileArray) {
        return new ZippedFileEntryFilter(null, CollectionUtils.toList(fileArray), null, null);
    }

    /**
     * The strings are exact directory names and go in as the directory exclusion list only.
     */
    static public ZippedFileEntryFilter excludeDirInstance(String... dirList) {
        return new ZippedFileEntryFilter(null, null, null, CollectionUtils.toList(dirList));
    }

    /**
     * Default constructor
     */
    public ZippedFileEntryFilter() {
        // Unlike RootZippedFileEntryFilter, there is no top-level restriction; entries at any
        // depth may pass.
        super();
    }

    /**
     * Constructor
     *
     * @param fileNameArray names of the files to include; every directory is rejected
     */
    public ZippedFileEntryFilter(String... fileNameArray) {
        super(fileNameArray);
    }

    /**
     * Same list meaning as the varargs form; the list is passed on unchanged.
     */
    public ZippedFileEntryFilter(List<String> fileNameArray) {
        super(fileNameArray);
    }

    /**
     * Include and exclude file lists, both passed through unchanged.
     */
    public ZippedFileEntryFilter(List<String> fileIncludeArray, List<String> fileExcludeArray) {
        super(fileIncludeArray, fileExcludeArray);
    }

    /**
     * Constructor
     *
     * @param includeDirectories whether directories are accepted; when false no directory is accepted
     * @param fileNameArray      names of the files to include
     */
    public ZippedFileEntryFilter(boolean includeDirectories, String... fileNameArray) {
        super(includeDirectories, fileNameArray);
    }

    /**
     * Constructor
     *
     * @param includeDirectories whether directories are accepted; when false no directory is accepted
     * @param fileNameArray      names of the files to include
     */
    public ZippedFileEntryFilter(boolean includeDirectories, List<String> fileNameArray) {
        super(includeDirectories, fileNameArray);
    }

    /**
     * Constructor
     *
     * @param includeDirectories whether directories are accepted; when false no directory is accepted
     * @param fileIncludeArray   dahil edilecekler listesi
     * @param fileExcludeArray   haric tutulacaklar listesi
     */
    public ZippedFileEntryFilter(boolean includeDirectories, List<String> fileIncludeArray, List<String> fileExcludeArray) {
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
    public ZippedFileEntryFilter(List<String> fileInclusionList, List<String> fileExclusionList,
                                 List<String> dirInclusionList, List<String> dirExclusionList) {
        super(fileInclusionList, fileExclusionList, dirInclusionList, dirExclusionList);
    }

    @Override
    protected boolean fileFileNameOperation(String pattern, String fileReference) {
        // File patterns need an exact, case-sensitive match. There is no wildcard.
        return (pattern.equals(fileReference));
    }

    @Override
    protected boolean dirFileNameOperation(String pattern, String fileReference) {
        // Directory patterns likewise need an exact, case-sensitive match.
        return (pattern.equals(fileReference));
    }
}
