/*
 * Accepts files by comparing their absolute path strings with fixed include and exclude lists.
 * Exclusion is checked first; then a null include list accepts everything, otherwise the path must
 * be listed. Paths are compared as plain strings from getAbsolutePath, so two different spellings
 * of the same location count as different.
 */
package aljx.java.util.file.filter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class FileSetFilter implements FileFilter{
	
	/**
	 * Accepts every non-null file except the listed ones.
	 */
	public static FileSetFilter excludeInstance(File... excludeFileArray) {
		return new FileSetFilter(null, excludeFileArray);
	}
	
    ArrayList<String> includeList;
    ArrayList<String> excludeList;
    
    /**
     * Both lists stay null, so every non-null file is accepted.
     */
    public FileSetFilter() {        
    }
    
    
    public FileSetFilter(File... includeFileArray) {
    	this(includeFileArray, null);
    }
    
    
    /**
     * Relative files are resolved to absolute paths once, here, and later comparisons use these
     * stored strings.
     */
    public FileSetFilter(File[] includeFileArray, File[] excludeFileArray) {

        if (includeFileArray != null) {
            includeList = new ArrayList<String>(); 
            for (File file : includeFileArray) {
                includeList.add( file.getAbsolutePath() );
            }
        }
        
        if (excludeFileArray != null) {
            excludeList = new ArrayList<String>(); 
            for (File file : excludeFileArray) {
                excludeList.add( file.getAbsolutePath() );
            }
        }        
    }
    
    
    /**
     * The lists are copied, so later changes to the caller's lists have no effect. An entry
     * matches only if it equals the getAbsolutePath string of the file being tested.
     */
    public FileSetFilter(ArrayList<String> includeList, ArrayList<String> excludeList) {

        if (includeList != null) {
            this.includeList = new ArrayList<String>(); 
            this.includeList.addAll( includeList );
        }
        
        if (excludeList != null) {
            this.excludeList = new ArrayList<String>(); 
            this.excludeList.addAll( excludeList );
        }        
    }    

    @Override
    public boolean accept(File file) {

        if (file == null) {
            return false;
        }
        
        final String path = file.getAbsolutePath();
        
        if (excludeList != null) {
        	if ( excludeList.contains( path ) ) {
        		return false;
        	}
        }
        
        if ( includeList == null ) {
        	return true;
        } 
        
        if (includeList.contains( path ) ) {
        	return true;
        }
        
        return false;
    }

}
