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
    static public ZippedFileEntryFilter excludeFileInstance(String... dirList) {
        return new ZippedFileEntryFilter(null, CollectionUtils.toList(dirList), null, null);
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
     * @param dirList dahil edilecek, haric tutulacak ya da her ikisini birlikte alan dizinler listesi
     */
    public ZippedFileEntryFilter(String... dirList) {
        super(dirList);
    }

    /**
     * Same list meaning as the varargs form; the list is passed on unchanged.
     */
    public ZippedFileEntryFilter(List<String> dirList) {
        super(dirList);
    }

    /**
     * Include and exclude directory lists, both passed through unchanged.
     */
    public ZippedFileEntryFilter(List<String> dirIncludeList, List<String> dirExcludeList) {
        super(dirIncludeList, dirExcludeList);
    }

    /**
     * Constructor
     *
     * @param patternExistenceCheck pattern varliği kontrolu
     * @param dirList               dahil edilecek, haric tutulacak ya da her ikisini birlikte alan dizinler listesi
     */
    public ZippedFileEntryFilter(boolean patternExistenceCheck, String... dirList) {
        super(patternExistenceCheck, dirList);
    }

    /**
     * Constructor
     *
     * @param patternExistenceCheck pattern varliği kontrolu
     * @param dirList               dahil edilecek, haric tutulacak ya da her ikisini birlikte alan dizinler listesi
     */
    public ZippedFileEntryFilter(boolean patternExistenceCheck, List<String> dirList) {
        super(patternExistenceCheck, dirList);
    }

    /**
     * Constructor
     *
     * @param patternExistenceCheck pattern varliği kontrolu
     * @param dirInclusionList      dahil edilecekler listesi
     * @param dirExclusionList      haric tutulacaklar listesi
     */
    public ZippedFileEntryFilter(boolean patternExistenceCheck, List<String> dirInclusionList, List<String> dirExclusionList) {
        super(patternExistenceCheck, dirInclusionList, dirExclusionList);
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
