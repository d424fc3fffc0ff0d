package aljx.java.util.file.zip;

import java.io.File;
import java.util.HashMap;

/**
 * Zip dosyasina yazilacak dosya ve entry adi
 */
public final class ZipEntryFile {
    /**
     * Ayni isimde entry varsa isme eklenecek ek
     */
    private static final String DUP_SUFFIX = "_dup";

    /**
     * DUP_SUFFIX uzunlugu
     */
    private static final int DUP_SUFFIX_LENGTH = DUP_SUFFIX.length();

    /**
     * Her zaman false
     */
    private static final boolean PRINT_LOG = false;

    /**
     * Ziplenecek dosya
     */
    public final File file;

    /**
     * Zip uzerindeki dosya adi
     */
    private String entryName;

    /**
     * Default constructor
     *
     * @param fileRef   File
     * @param entryName zip entry adi
     */
    public ZipEntryFile(File fileRef, String entryName) {
        this.file = fileRef;
        this.entryName = entryName;
    }

    /**
     * Zip entry adi
     *
     * @return zip entry adi
     */
    public String getEntryName() {
        return entryName;
    }

    /**
     * Zip entry adini duzeltir. Map'te ayni isimde bir entry varsa (ikisi birden dizin degilse)
     * isme DUP_SUFFIX ve bir sayac ekleyerek farkli bir isim verir.
     *
     * @param entryWrapperMap Zip dosya listesini barindiran hash map
     */
    public void fixName(HashMap<String, ZipEntryFile> entryWrapperMap) {
        String fixedEntryName = entryName;

        // The name is kept if it is unused, or if both this and the existing holder are
        // directories on disk. Same-named directories then share one name.
        if (!entryWrapperMap.containsKey(fixedEntryName) || (file.isDirectory() && entryWrapperMap.get(entryName).file.isDirectory())) {
        }
        else {
            // A trailing suffix plus number is cut back to the suffix, so "a_dup2" retries as
            // "a_dup1" instead of "a_dup2_dup1". "a_dup" has no number, so it stays as is.
            int dupIndex = fixedEntryName.lastIndexOf(DUP_SUFFIX);

            if (dupIndex > -1) {
                try {
                    Integer.valueOf(fixedEntryName.substring(dupIndex + DUP_SUFFIX_LENGTH));
                    fixedEntryName = fixedEntryName.substring(0, dupIndex + DUP_SUFFIX_LENGTH);
                }
                catch (Exception e) {}
            }

            if (!fixedEntryName.endsWith(DUP_SUFFIX)) {
                // The suffix goes after any extension: "a.txt" becomes "a.txt_dup1".
                fixedEntryName += DUP_SUFFIX;
            }

            int dupCounter = 1;

            // Counts up from 1 to the first free name. With "a.txt" and "a.txt_dup1" taken, the
            // result is "a.txt_dup2".
            while (entryWrapperMap.containsKey(fixedEntryName + dupCounter)) {
                dupCounter++;
            }

            fixedEntryName += dupCounter;
        }

        entryName = fixedEntryName;
    }
}
