/*
 * Collects FileInfo records for files under a directory, sorts them with one of several
 * comparators, and writes them to a UTF-8 text file. Each findFiles call appends to the shared
 * mFileList, and only clear() empties it. sort and the two save methods then work on whatever has
 * been accumulated. saveToFile hands each record its predecessor, so the order set by sort can
 * change the written text.
 */
package aljx.java.util.file;

import aljx.java.util.file.filter.NotFileNotDirectory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FileAnalyzer {

    /**
     * When true, scanning, sorting and saving print progress to standard output; it is set only by
     * the constructor.
     */
    private boolean printLog;


    public enum FileSortType{
        SIZE,
        NAME,
        FILE_TYPE,
        ALPHABETIC,
        FILE_TYPE_AND_DATE,
        NONE
    }

    public FileAnalyzer() {
        this.printLog = false;
    }

    public FileAnalyzer(boolean printLog) {
        this.printLog = printLog;
    }

    /**
     * Accumulated results. Scanning the same directory twice without clear() adds every file
     * twice.
     */
    private final ArrayList<FileInfo> mFileList = new ArrayList<>();

    public void clear(){
        mFileList.clear();
    }

    public int size(){
        return this.mFileList.size();
    }

    public void findFiles(File directory){
        findFiles(directory,null,null);
    }

    public void findNotFileNotDirectory(File directory){
        findFiles(directory,new NotFileNotDirectory(),null);
    }

    /**
     * Gathers the whole file list first, then builds one FileInfo per file. Both filters are
     * passed through unchanged to FileInfoSearcher.
     */
    public void findFiles(File directory, FileFilter fileFilter, FileFilter directoryFilter){

        ArrayList<File> fileArrayList = FileInfoSearcher.getAllInnerFiles(directory, fileFilter, directoryFilter);

        if (printLog) {
            System.out.println("\n" + fileArrayList.size() + " files added");
        }

        if (printLog) {
            System.out.println("Get file info...");
        }

        for(File file : fileArrayList){

            mFileList.add(new FileInfo(file));
        }

    }

    /**
     * NONE returns before a comparator is built, leaving the current order. Any other value sorts
     * the list in place. Collections.sort is stable, so records the comparator treats as equal
     * keep their relative order. A null sortType throws NullPointerException from the switch.
     */
    public void sort(FileSortType sortType) {
        Comparator<FileInfo> comparator = null;
        switch (sortType){
            case NONE:{
                return;
            }
            case SIZE:{
                comparator = new SizeFileInfoComparator();
                break;
            }
            case NAME:{
                comparator = new NameFileInfoComparator();
                break;
            }
            case FILE_TYPE:{
                comparator = new TypeFileInfoComparator();
                break;
            }
            case FILE_TYPE_AND_DATE:{
                comparator = new TypeAndDateFileInfoComparator();
                break;
            }
            case ALPHABETIC:{
                comparator = new AlphabeticComparator();
                break;
            }
        }
        if (printLog) {
            System.out.println("comparator = " + comparator.getClass());
        }
        Collections.sort(mFileList,comparator);
    }

    public void saveToFile(File file, String header) throws IOException {
        if (!file.exists())
            file.createNewFile();

        // FileOutputStream truncates an existing file, so earlier contents are replaced, not
        // appended to.
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream,"UTF-8"));

        // prevFileInfo starts null, so the first record is formatted with no predecessor; every
        // later record receives the one written just before it.
        FileInfo prevFileInfo = null;
        long stringsCount = 0L;
        try {
            bufferedWriter.write(header);

            for(FileInfo fileInfo : mFileList){

                bufferedWriter.write(fileInfo.getFileInfoString(prevFileInfo));
                stringsCount++;
                if (printLog) {
                    // Prints a dot every 1000 lines and a line break every 100000. For example,
                    // 250000 lines give 250 dots spread over three output lines of 100, 100 and
                    // 50.
                    if (stringsCount % 1000L == 0) {
                        System.out.print('.');
                    }
                    if (stringsCount % 100000L == 0) {
                        System.out.println();
                    }
                }
                prevFileInfo = fileInfo;
            }
        } finally {
            // Closing in finally flushes the buffered text and releases the stream even when a
            // write fails. The exception still propagates, so the final count message is skipped.
            bufferedWriter.close();
        }
        if (printLog) {
            System.out.println("\n" + " " + stringsCount + " strings saved");
        }
    }

    /**
     * Same flow as saveToFile, but writes only each name plus a newline, with no dependence on the
     * previous record.
     */
    public void saveToFileBriefly(File file, String header) throws IOException {
        if (!file.exists())
            file.createNewFile();

        FileOutputStream fileOutputStream = new FileOutputStream(file);
        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream,"UTF-8"));

        long stringsCount = 0L;
        try {
            bufferedWriter.write(header);

            for(FileInfo fileInfo : mFileList){

                bufferedWriter.write(fileInfo.name+"\n");
                stringsCount++;
                if (printLog) {
                    if (stringsCount % 1000L == 0) {
                        System.out.print('.');
                    }
                    if (stringsCount % 100000L == 0) {
                        System.out.println();
                    }
                }
            }
        } finally {
            bufferedWriter.close();
        }
        if (printLog) {
            System.out.println("\n" + " " + stringsCount + " strings saved");
        }
    }

    /**
     * Files sort before directories because Boolean.compare orders false before true. Within each
     * group, names compare with the case-sensitive String.compareTo. Equal names tie, and the
     * stable sort keeps their prior order.
     */
    public final class AlphabeticComparator implements Comparator<FileInfo>{

        @Override
        public int compare(FileInfo fileInfo1, FileInfo fileInfo2) {

            int result = Boolean.compare(fileInfo1.isDirectory,fileInfo2.isDirectory);

            if (result == 0) {
                result = fileInfo1.name.compareTo(fileInfo2.name);
            }

            return result;
        }
    }

    /**
     * Like AlphabeticComparator, but breaks name ties by full path, then puts the larger size
     * first because the size arguments are swapped.
     */
    public final class NameFileInfoComparator implements Comparator<FileInfo>{

        @Override
        public int compare(FileInfo fileInfo1, FileInfo fileInfo2) {

            int result = Boolean.compare(fileInfo1.isDirectory,fileInfo2.isDirectory);

            if (result == 0) {
                result = fileInfo1.name.compareTo(fileInfo2.name);
            }

            if(result == 0) {
                result = fileInfo1.path.compareTo(fileInfo2.path);
            }

            if(result == 0) {
                result = Long.compare(fileInfo2.fileSize, fileInfo1.fileSize);
            }

            return result;
        }
    }

    /**
     * For two files, compares the text after the last dot when both names contain a dot. Otherwise
     * the name with fewer parts sorts first: "README" (one part) comes before "a.txt" (two parts).
     * Directories skip this step. Remaining ties go to name, path, then larger size.
     */
    public final class TypeFileInfoComparator implements Comparator<FileInfo>{

        @Override
        public int compare(FileInfo fileInfo1, FileInfo fileInfo2) {

            int result = Boolean.compare(fileInfo1.isDirectory,fileInfo2.isDirectory);

            if (result == 0 && !fileInfo1.isDirectory && !fileInfo2.isDirectory) {
                String[] splittedFileName1 = fileInfo1.name.split("\\.");
                String[] splittedFileName2 = fileInfo2.name.split("\\.");

                // split drops trailing empty strings, so a name made only of dots, such as "...",
                // yields an empty array and counts as a dotless name here. Likewise "a." gives ["a"]
                // and counts as having no dot.
                if (splittedFileName1.length == 0) {
                    splittedFileName1 = new String[] { fileInfo1.name };
                }

                if (splittedFileName2.length == 0) {
                    splittedFileName2 = new String[] { fileInfo2.name };
                }

                if (splittedFileName1.length > 1 && splittedFileName2.length > 1) {
                    result = splittedFileName1[splittedFileName1.length - 1].compareTo(splittedFileName2[splittedFileName2.length - 1]);
                } else {
                    if (splittedFileName1.length >= 1 && splittedFileName2.length >= 1) {
                        result = Integer.compare(splittedFileName1.length, splittedFileName2.length);
                    } else {
                        // Not reached after the substitutions above, because both arrays then hold
                        // at least one element.
                        throw new IllegalStateException("Somthing wrong in compare logic");
                    }
                }
            }

            if(result == 0) {
                result = fileInfo1.name.compareTo(fileInfo2.name);
            }

            if(result == 0) {
                result = fileInfo1.path.compareTo(fileInfo2.path);
            }

            if(result == 0) {
                result = Long.compare(fileInfo2.fileSize, fileInfo1.fileSize);
            }

            return result;
        }
    }

    /**
     * Uses the same extension grouping as TypeFileInfoComparator, then orders by oldest
     * lastModified before name, path and larger size.
     */
    public final class TypeAndDateFileInfoComparator implements Comparator<FileInfo>{

        @Override
        public int compare(FileInfo fileInfo1, FileInfo fileInfo2) {

            int result = Boolean.compare(fileInfo1.isDirectory,fileInfo2.isDirectory);

            if (result == 0 && !fileInfo1.isDirectory && !fileInfo2.isDirectory) {
                String[] splittedFileName1 = fileInfo1.name.split("\\.");
                String[] splittedFileName2 = fileInfo2.name.split("\\.");

                // Unlike TypeFileInfoComparator, a name made only of dots throws here rather than
                // counting as dotless, which aborts the whole sort.
                if (splittedFileName1.length == 0) {
                    throw new RuntimeException("name = " + fileInfo1.name);
                }

                if (splittedFileName2.length == 0) {
                    throw new RuntimeException("name = " + fileInfo2.name);
                }

                if (splittedFileName1.length > 1 && splittedFileName2.length > 1) {
                    result = splittedFileName1[splittedFileName1.length - 1].compareTo(splittedFileName2[splittedFileName2.length - 1]);
                } else {
                    if (splittedFileName1.length >= 1 && splittedFileName2.length >= 1) {
                        result = Integer.compare(splittedFileName1.length, splittedFileName2.length);
                    } else {
                        throw new IllegalStateException("Somthing wrong in compare logic");
                    }
                }
            }

            if(result == 0) {
                result = Long.compare(fileInfo1.lastModified, fileInfo2.lastModified);
            }

            if(result == 0) {
                result = fileInfo1.name.compareTo(fileInfo2.name);
            }

            if(result == 0) {
                result = fileInfo1.path.compareTo(fileInfo2.path);
            }

            if(result == 0) {
                result = Long.compare(fileInfo2.fileSize, fileInfo1.fileSize);
            }

            return result;
        }
    }

    /**
     * Puts files before directories, then larger sizes first because the arguments are swapped:
     * 500 comes before 20. Name and path break the remaining ties.
     */
    public final class SizeFileInfoComparator implements Comparator<FileInfo>{

        @Override
        public int compare(FileInfo fileInfo1, FileInfo fileInfo2) {

            int result = Boolean.compare(fileInfo1.isDirectory,fileInfo2.isDirectory);

            if(result == 0) {
                result = Long.compare(fileInfo2.fileSize, fileInfo1.fileSize);
            }

            if(result == 0) {
                result = fileInfo1.name.compareTo(fileInfo2.name);
            }

            if(result == 0) {
                result = fileInfo1.path.compareTo(fileInfo2.path);
            }

            return result;
        }
    }
}
