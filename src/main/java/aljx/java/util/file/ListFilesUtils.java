/*
 * Builds a text listing of a directory and all of its subdirectories into one static StringBuilder
 * and returns that text. Each public listFiles overload clears the builder, calls
 * doFileFilterListing, copies the text out and clears the builder again. doFileFilterListing
 * writes a header, hands the names to printFiles, then calls itself for every child directory, so
 * the listing is depth-first. The print and println helpers only append to the builder, so nothing
 * reaches the console.
 */
package aljx.java.util.file;

import java.io.File;
import java.io.FileFilter;

public class ListFilesUtils {

    public static final String F_PREFIX = "[F] : ";
    public static final String D_PREFIX = "[D] : ";    
    
    private static final char D_CHAR = 'D';    

    private static final String BYTES = " bytes";
    private static final String LINE_SEPARATOR = "----------------------";
    private static final String FILE_LISTING = " file listing...";
    private static final String ERROR_WITH = "Error with ";
    private static final String SPACE = " ";
    private static final String EITHER_DIRECTORY_DOES_NOT_EXIST_OR_IS_NOT_A_DIRECTORY = "Either directory does not exist or is not a directory";  
    
    public static final char GO_TO_NEXT_LINE = '\n';
    
    /**
     * Single output buffer shared by every call; print and println append to it, and each
     * listFiles call empties it before and after use.
     */
    private static final StringBuilder sb = new StringBuilder();
  
    /**
     * A null dir writes nothing. Names come from FileHelper.list with the optional filter, and
     * subdirectories come from an unfiltered listFiles, so the recursion is not limited by the
     * prefix.
     */
    private static void doFileFilterListing(String dir, final String fileNamePrefix) {
        if (dir == null) {
            return;
        }
            
        println(LINE_SEPARATOR);
        print(dir); println(FILE_LISTING);
        println(LINE_SEPARATOR);
        
        File currentDir = new File( dir );
        
        // Every caller in this class passes a null prefix, so the filter is null and no name is
        // dropped; with a prefix, only names starting with it would pass.
        FileFilter fileFilter = fileNamePrefix != null ? new FileFilter() {
                                                            @Override
                                                            public boolean accept(File file) {
                                                                return file.getName().startsWith(fileNamePrefix);
                                                            }
                                                        }
                                                       : null;
                                                                
        String[] files = FileHelper.list( currentDir, fileFilter );                                                        
                
        printFiles(files, dir);
           
        // The result is null when the path is not a readable directory, and the recursion then
        // stops here.
        File[] childFiles = currentDir.listFiles();
        if (childFiles != null) {
           for (File file : childFiles) {
               if ( file != null && file.exists() && file.isDirectory() ) {
                   doFileFilterListing( file.getAbsolutePath(), fileNamePrefix );
               }
           }   
        }               
    }
    
    /**
     * A null array prints a three-line error block. Otherwise each entry becomes a line such as
     * "[D] : /tmp/sub" or, for dir "/tmp", name "a.txt" and a 12-byte file, "[F] : /tmp/a.txt 12
     * bytes". Null names are skipped.
     */
    private static void printFiles(String[] files, String dir) {
        if ( files == null ) {
            print(ERROR_WITH);
            println(dir);
            println(EITHER_DIRECTORY_DOES_NOT_EXIST_OR_IS_NOT_A_DIRECTORY);
        } else {
            for (int i = 0; i < files.length; i++) {
                String name = files[i];
                if (name != null) {
                    File file = new File(dir, name);
                    
                    if (file.isDirectory()) {
                        print(D_PREFIX);
                        print(dir);
                        print(File.separator);
                        println(name);
                    } else {
                        print(F_PREFIX);
                        print(dir);
                        print(File.separator);
                        print(name);
                        print(SPACE);
                        print(file.length());
                        println(BYTES);
                    }
                }                
            }        
        }
    }
    
    private static void println(String s) {
        sb.append(s).append(GO_TO_NEXT_LINE);
    }
    
    private static void print(String s) {
        sb.append(s);
    }   
    
    private static void print(long s) {
        sb.append(s);
    } 
    
    /**
     * A null argument returns an empty string without touching the buffer.
     */
    public static String listFiles(File dir) {
        if (dir != null) {
            sb.setLength(0);
            doFileFilterListing(dir.getAbsolutePath(), null);
            String result = sb.toString();
            // Emptying the buffer again releases the text so the next call starts clean.
            sb.setLength(0);
            return result;
        } else {
            return "";
        }
    }
    
    public static String listFiles(String dir) {
        if (dir != null) {
            sb.setLength(0);
            doFileFilterListing(dir, null);
            String result = sb.toString();
            sb.setLength(0);
            return result;
        } else {
            return "";
        }
    }   
    
    public static String listFiles(String[] dirs) {
        if (dirs != null) {
            sb.setLength(0);
            for (int i = 0; i < dirs.length; i++) {
                // Each directory's block is preceded by a marker line of 'D' and its index, e.g.
                // "D0" for the first entry and "D1" for the second.
                sb.append(D_CHAR).append(i).append(GO_TO_NEXT_LINE);
                doFileFilterListing(dirs[i], null);                
            }
            String result = sb.toString();
            sb.setLength(0);
            return result;
        } else {
            return "";
        }
    }     

}
