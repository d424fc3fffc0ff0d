package aljx.java.util.file.zip;

import aljx.java.util.text.TextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;

/**
 * Genel yardimcilar
 */
public class ZipHelper {
    /**
     * Her zaman false donderir
     */
    private static final boolean PRINT_LOG = false;

    /**
     * Zip entry dosya adi
     *
     * @param entry dosya
     * @return dosya adi
     */
    public static String getName(ZipEntry entry) {
        String name = entry.getName();

        // A directory's trailing separator is dropped first, so "dir/sub/" gives "sub".
        if (isDirectory(entry)) {
            name = name.substring(0, name.length() - 1);
        }

        // A backslash takes priority; "/" is searched only when there is none. For "a/b\c/d" this
        // returns "c/d".
        int findLastIndex = name.lastIndexOf("\\");

        if (findLastIndex == -1) {
            findLastIndex = name.lastIndexOf("/");
        }

        if (findLastIndex > -1) {
            findLastIndex++;

            if (findLastIndex < name.length()) {
                name = name.substring(findLastIndex);
            }
        }

        return name;
    }

    /**
     * Zip entry bir dizin mi?
     *
     * @param entry kontrol edilecek entry
     * @return bir dizin mi?
     */
    public static boolean isDirectory(ZipEntry entry) {
        String entryName = entry.getName();

        // Either separator marks a directory, whichever platform wrote the archive.
        return (entryName.endsWith("\\") || entryName.endsWith("/"));
    }

    /**
     * Zip entry bir dosya mi?
     *
     * @param entry kontrol edilecek entry
     * @return bir dosya mi?
     */
    public static boolean isFile(ZipEntry entry) {
        String entryName = entry.getName();

        // An empty name is neither a file nor a directory.
        return (!TextHelper.isEmpty(entryName) && !isDirectory(entry));
    }

    /**
     * Zip entry'nin dizin yolu
     *
     * @param entry kontrol edilecek entry
     * @return dizin yolu
     */
    public static String getDirectory(ZipEntry entry) {
        String directory = null;
        String name = entry.getName();

        int findLastIndex = name.lastIndexOf("\\");

        if (findLastIndex == -1) {
            findLastIndex = name.lastIndexOf("/");
        }

        // "a/b/c.txt" gives "a/b" and "dir/" gives "dir". A name with no separator gives null.
        if (findLastIndex > -1) {
            directory = name.substring(0, findLastIndex);
        }

        return directory;
    }

    /**
     * Zip diziliminde birbirine benzer ya da aynı isme sahip dosyaları ayırmak için
     * isimleri farklilastirir.
     *
     * @param entries Zip dosyasında yazilmasini bekleyen dosyalar
     */
    public static void fixEntryList(ArrayList<ZipEntryFile> entries) {
        // Entry adina gore dosyalar
        HashMap<String, ZipEntryFile> fileMap = new HashMap<String, ZipEntryFile>();

        // Each entry is renamed against the earlier ones only, so the first occurrence keeps its
        // name. The list is then refilled in HashMap order, not input order. Later same-named
        // directories replace earlier ones.
        for (ZipEntryFile zipEntryFile : entries) {
            // Zip entrynin adini yeniden ayarliyoruz.
            zipEntryFile.fixName(fileMap);

            // Duzeltilmis ad ile hashmape koyuyoruz.
            fileMap.put(zipEntryFile.getEntryName(), zipEntryFile);
        }

        // Ziplenecek dosya listesini temizliyoruz.
        entries.clear();

        // Sonra tekrar icine yeni dosya listesini atiyoruz.
        entries.addAll(fileMap.values());
    }
}
