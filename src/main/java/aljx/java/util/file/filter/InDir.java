package aljx.java.util.file.filter;

import aljx.java.util.collection.CollectionUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * Directory listesinde arama yapar.
 */
public class InDir implements FileFilter {
    /**
     * Her zaman false donderir
     */
    private static final boolean PRINT_LOG = false;

    /**
     * Exclude-only filter: there is no include list, so any file whose parent is not listed
     * passes.
     */
    static public InDir excludeDirInstance(File... dirList) {
        return new InDir(null, CollectionUtils.toList(dirList));
    }

    /**
     * Dahil edilecek voya haric tutulacak dizinler
     */
    private List<File> dirIncludeList;
    private List<File> dirExcludeList;

    /**
     * Constructor
     *
     * @param dirList dahil edilecek, haric tutulacak ya da her ikisini birlikte alan dizinler listesi
     */
    public InDir(File... dirList) {
        this(CollectionUtils.toList(dirList), null);
    }

    /**
     * Constructor
     *
     * @param dirList dahil edilecek, haric tutulacak ya da her ikisini birlikte alan dizinler listesi
     */
    public InDir(List<File> dirList) {
        this(dirList, null);
    }

    /**
     * Constructor
     *
     * @param dirInclusionList dahil edilecekler listesi
     * @param dirExclusionList haric tutulacaklar listesi
     */
    public InDir(List<File> dirInclusionList, List<File> dirExclusionList) {
        this.dirIncludeList = dirInclusionList;
        this.dirExcludeList = dirExclusionList;
    }

    @Override
    public boolean accept(File pathname) {
        boolean result = true;

        if (pathname == null) {
            result = false;
        }

        File parentDir = null;

        // Paths with no parent, such as a bare relative name, are rejected before the lists are
        // consulted.
        if (result) {
            try {
                parentDir = pathname.getParentFile();
            }
            catch (Exception e) {}
            if (parentDir == null) {
                result = false;
            }
        }

        // Exclusion runs first, so a directory in both lists is rejected. Only the immediate
        // parent is compared, as exact absolute-path text.
        if (result && dirExcludeList != null) {
            for (File dir : dirExcludeList) {
                if (dir.getAbsolutePath().equals(parentDir.getAbsolutePath())) {
                    result = false;
                    break;
                }
            }
        }

        // A non-null include list, even an empty one, rejects every parent it does not name.
        if (result && dirIncludeList != null) {
            result = false;
            for (File dir : dirIncludeList) {
                if (dir.getAbsolutePath().equals(parentDir.getAbsolutePath())) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }
}
