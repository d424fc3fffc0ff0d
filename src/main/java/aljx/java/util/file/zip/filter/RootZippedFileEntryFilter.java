package aljx.java.util.file.zip.filter;

import aljx.java.util.collection.CollectionUtils;
import aljx.java.util.file.zip.ZipHelper;

import java.util.List;
import java.util.zip.ZipEntry;

/**
 * Yalnizca zip dosyasinin en ust seviyesindeki entryleri filtreler
 */
public class RootZippedFileEntryFilter extends ZipEntryFilterBase {
    /**
     * The strings are exact file names and go in as the file exclusion list. No include lists are
     * set.
     */
    static public RootZippedFileEntryFilter excludeFileInstance(String... fileArray) {
        return new RootZippedFileEntryFilter(null, CollectionUtils.toList(fileArray), null, null);
    }

    /**
     * The strings are exact directory names and go in as the directory exclusion list only.
     */
    static public RootZippedFileEntryFilter excludeDirInstance(String... dirList) {
        return new RootZippedFileEntryFilter(null, null, null, CollectionUtils.toList(dirList));
    }

    /**
     * Default constructor
     */
    public RootZippedFileEntryFilter() {
        // No lists are given; acceptance then rests on the base class defaults and the top-level
        // check below.
        super();
    }

    /**
     * Constructor
     *
     * @param fileNameArray names of the files to include; every directory is rejected
     */
    public RootZippedFileEntryFilter(String... fileNameArray) {
        // The list is handed to the base class unchanged; the base class decides whether it
        // includes or excludes.
        super(fileNameArray);
    }

    /**
     * Constructor
     *
     * @param fileNameArray names of the files to include; every directory is rejected
     */
    public RootZippedFileEntryFilter(List<String> fileNameArray) {
        super(fileNameArray);
    }

    /**
     * Constructor
     *
     * @param fileIncludeArray dahil edilecekler listesi
     * @param fileExcludeArray haric tutulacaklar listesi
     */
    public RootZippedFileEntryFilter(List<String> fileIncludeArray, List<String> fileExcludeArray) {
        super(fileIncludeArray, fileExcludeArray);
    }

    /**
     * Constructor
     *
     * @param includeDirectories whether directories are accepted; when false no directory is accepted
     * @param fileNameArray      names of the files to include
     */
    public RootZippedFileEntryFilter(boolean includeDirectories, String... fileNameArray) {
        // The flag is forwarded with the list; its effect is defined in the base class.
        super(includeDirectories, fileNameArray);
    }

    /**
     * Constructor
     *
     * @param includeDirectories whether directories are accepted; when false no directory is accepted
     * @param fileNameArray      names of the files to include
     */
    public RootZippedFileEntryFilter(boolean includeDirectories, List<String> fileNameArray) {
        super(includeDirectories, fileNameArray);
    }

    /**
     * Constructor
     *
     * @param includeDirectories whether directories are accepted; when false no directory is accepted
     * @param fileIncludeArray   dahil edilecekler listesi
     * @param fileExcludeArray   haric tutulacaklar listesi
     */
    public RootZippedFileEntryFilter(boolean includeDirectories, List<String> fileIncludeArray, List<String> fileExcludeArray) {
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
    public RootZippedFileEntryFilter(List<String> fileInclusionList, List<String> fileExclusionList,
                                     List<String> dirInclusionList, List<String> dirExclusionList) {
        super(fileInclusionList, fileExclusionList, dirInclusionList, dirExclusionList);
    }

    @Override
    protected boolean fileFileNameOperation(String pattern, String fileReference) {
        // File patterns match only by exact, case-sensitive equality. There is no wildcard.
        return (pattern.equals(fileReference));
    }

    @Override
    protected boolean dirFileNameOperation(String pattern, String fileReference) {
        // Directory patterns likewise need an exact, case-sensitive match.
        return (pattern.equals(fileReference));
    }

    @Override
    public boolean accept(ZipEntry fileReference) {
        // The base checks come first. After that, "x.txt" passes, but "a/x.txt" fails because
        // getName returns only "x.txt". So "d/" passes and "a/d/" fails, as getName gives "d".
        String name = isDirectory(fileReference) ? ZipHelper.getDirectory(fileReference) : fileReference.getName();
        return (super.accept(fileReference) && name.equals(getName(fileReference)));
    }
}
