package aljx.java.util.file;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * FileSearcher search all file/folder specified file set
 * 
 */
public class FileSearcher {
    
    private static final boolean PRINT_LOG = false;
    
    /**
     * findFiles only appends to this list, so call clear() before reusing the same searcher for
     * another search.
     */
    private final ArrayList<File> mFileList = new ArrayList<File>();
    
    public FileSearcher() {
    }
    
    /**
     * clear search result
     */
    public void clear() {
        mFileList.clear();
    }
    
    /**
     * A fresh searcher is used for each call, so results never carry over from an earlier search.
     */
    public static ArrayList<File> find(File rootDir, FileFilter filterForRecursive, FileFilter filterForResult) {
        FileSearcher fileSearcher = new FileSearcher();
        fileSearcher.findFiles(rootDir, filterForRecursive, filterForResult);
        
        return fileSearcher.getFileList();
    }
    
    
    /**
     * do search file in specified folder and its sub-folder
     * 
     * @param rootSourceFile - file or folder where the search starts
     * @param filterForRecursive - filter that decide recursive search item, can be NULL as always search all 
     * @param filterForResult - filter that decide search result item, can be NULL as always return all
     */
    public void findFiles(File rootSourceFile, FileFilter filterForRecursive, FileFilter filterForResult) {        
  
        // add this item to result list
        if (    filterForResult == null ||
                filterForResult.accept( rootSourceFile )  ) {
            // The start item itself is checked only against the result filter, never the recursive
            // one, so it can appear in the result.
            mFileList.add( rootSourceFile );
        }
 
        // is directory? do recursive search in it!
        if ( rootSourceFile.isDirectory() ) {               
            // The recursive filter decides both which children are listed and which are descended
            // into. A directory it rejects is skipped with everything below it. A null filter
            // admits every child.
            File[] childFiles = rootSourceFile.listFiles( filterForRecursive );
            // listFiles gives null for an I/O error or a non-directory, which simply ends this
            // branch.
            if ( childFiles != null  ) {
                for (File childFile : childFiles) {
                    findFiles( childFile, filterForRecursive, filterForResult );
                }
            }
        }       
    }
    
    /**
     * Returns a copy, so callers may change it without affecting this searcher.
     */
    public ArrayList<File> getFileList() {
        ArrayList<File> fileList = new ArrayList<File>();
        fileList.addAll( mFileList );
        return fileList;
    }
    
    public ArrayList<String> getAbsoluteFileNameList() {
        ArrayList<String> fileNameList = new ArrayList<String>();
        for (File file : mFileList) {  
            fileNameList.add( file.getAbsolutePath() );
        }
        return fileNameList;
    } 
    
    /**
     * Names are deduplicated, so two files with the same name in different folders give one entry.
     * The order is the set's order, not the search order.
     */
    public ArrayList<String> getFileNameList() {
        ArrayList<String> fileNameList = new ArrayList<String>( );
        
        // we need use a set to find  - duplex file / folder
        HashSet<String> fileNameSet = new HashSet<String>( );
        for (File file : mFileList) {  
            fileNameSet.add( file.getName() );
        }
        
        // then convert it to array
        fileNameList.addAll( fileNameSet );
       
        return fileNameList;
    }    
    
    public static ArrayList<String> getDependedFileNameList(ArrayList<File> rootFileList, File rootDir) {
        ArrayList<String> dependedFileNameList = new ArrayList<String>();
        
        String dirString = rootDir.getAbsolutePath();
        // A filesystem root such as "/" already ends with the separator.
        if ( !dirString.endsWith( File.separator ) ) {
            dirString += File.separator;
        }
        
        for (File file : rootFileList) {
            String fileString = file.getAbsolutePath();
           
            // The file path must start with the root path and its separator and be strictly longer,
            // e.g. root "/a/b" and file "/a/b/c/d.txt" give "c/d.txt", and "/a/bc/d.txt" is refused.
            if ( !fileString.startsWith( dirString ) || fileString.length() <= dirString.length() ) {
                throw new IllegalArgumentException("Wrong dir = " + dirString + " for file = " + fileString );
            }            
            
            dependedFileNameList.add( fileString.substring( dirString.length(), fileString.length() ) );
        }
        
        return dependedFileNameList;
    }
  
}
