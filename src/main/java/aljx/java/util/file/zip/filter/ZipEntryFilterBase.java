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
     * @param dirList dahil edilecek, haric tutulacak ya da her ikisini birlikte alan dizinler listesi
     */
    public ZipEntryFilterBase(String... dirList) {
        super(dirList);
    }

    /**
     * Constructor
     *
     * @param dirList dahil edilecek, haric tutulacak ya da her ikisini birlikte alan dizinler listesi
     */
    public ZipEntryFilterBase(List<String> dirList) {
        super(dirList);
    }

    /**
     * Constructor
     *
     * @param dirIncludeList dahil edilecekler listesi
     * @param dirExcludeList haric tutulacaklar listesi
     */
    public ZipEntryFilterBase(List<String> dirIncludeList, List<String> dirExcludeList) {
        super(dirIncludeList, dirExcludeList);
    }

    /**
     * Constructor
     *
     * @param patternExistenceCheck pattern varliği kontrolu
     * @param dirList               dahil edilecek, haric tutulacak ya da her ikisini birlikte alan dizinler listesi
     */
    public ZipEntryFilterBase(boolean patternExistenceCheck, String... dirList) {
        super(patternExistenceCheck, dirList);
    }

    /**
     * Constructor
     *
     * @param patternExistenceCheck pattern varliği kontrolu
     * @param dirList               dahil edilecek, haric tutulacak ya da her ikisini birlikte alan dizinler listesi
     */
    public ZipEntryFilterBase(boolean patternExistenceCheck, List<String> dirList) {
        super(patternExistenceCheck, dirList);
    }

    /**
     * Constructor
     *
     * @param patternExistenceCheck pattern varliği kontrolu
     * @param dirInclusionList      dahil edilecekler listesi
     * @param dirExclusionList      haric tutulacaklar listesi
     */
    public ZipEntryFilterBase(boolean patternExistenceCheck, List<String> dirInclusionList, List<String> dirExclusionList) {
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
