/*
 * Generic include and exclude name filter for any file-like type. Subclasses say how to tell a
 * file from a directory, how to get a name, and how to compare a pattern with a name. accept picks
 * the file lists or the directory lists by type, rejects on any exclude match, then accepts when
 * the include list is null or any include pattern matches. Entries that are neither files nor
 * directories are rejected. A null list means no rule, while an empty include list lets nothing
 * through.
 */
package aljx.java.util.file.filter;

import aljx.java.util.collection.CollectionUtils;
import aljx.java.util.filter.Filter;

import java.util.ArrayList;
import java.util.List;

public abstract class FileSourceFilterBase<FileSource> implements Filter<FileSource> { 

	private static final boolean PRINT_LOG = false;
	
	/**
	 * With all four lists null, every file and every directory is accepted.
	 */
	public FileSourceFilterBase() {
		super();
	}
	
    /**
     * Set only by the constructors and never changed afterwards.
     */
    List<String> fileIncludeList = null;
    List<String> fileExcludeList = null;
    
    List<String> dirIncludeList = null;
    List<String> dirExcludeList = null;
    
    /**
	 * 
	 * @param fileIncludeList
	 *            - White list, must contain file when this list is assigned.
	 * @param fileExcludeList
	 *            - Black list, must No contain file when this list is assigned.
	 * @param dirIncludeList
	 *            - White list, must contain directory when this list is assigned.
	 * @param dirExcludeList
	 *            - Black list, must No contain directory when this list is assigned.
	 */
    public FileSourceFilterBase(List<String> fileIncludeList, List<String> fileExcludeList,
    		List<String> dirIncludeList, List<String> dirExcludeList) {
        // Each list is copied, so later changes to the caller's lists do not change this filter.
        super();
        if ( fileIncludeList != null ) {
        	this.fileIncludeList = new ArrayList<String>();
        	this.fileIncludeList.addAll( fileIncludeList );
        }
        
        if ( fileExcludeList != null ) {
        	this.fileExcludeList = new ArrayList<String>();
        	this.fileExcludeList.addAll( fileExcludeList );
        }
        
        if ( dirIncludeList != null ) {
        	this.dirIncludeList = new ArrayList<String>();
        	this.dirIncludeList.addAll( dirIncludeList );
        }
        
        if ( dirExcludeList != null ) {
        	this.dirExcludeList = new ArrayList<String>();
        	this.dirExcludeList.addAll( dirExcludeList );
        }
    }

	/**
	 * The names become the file include list, and every directory is rejected.
	 */
	public FileSourceFilterBase(String... fileNameArray) {
		this( false, CollectionUtils.toList( fileNameArray ), null );
	}
	
	public FileSourceFilterBase(List<String> fileNameArray) {
		this( false, fileNameArray, null );
	}
	
	public FileSourceFilterBase(List<String> fileIncludeArray, List<String> fileExcludeArray ) {
		this( false, fileIncludeArray, fileExcludeArray );
	}
	
	public FileSourceFilterBase(boolean includeDirectories, String... fileNameArray) {
		this( includeDirectories, CollectionUtils.toList( fileNameArray ), null );
	}
	
	public FileSourceFilterBase(boolean includeDirectories, List<String> fileNameArray) {
		this( includeDirectories, fileNameArray, null );
	}
	    
	    
	/**
	 * 
	 * @param includeDirectories - whether directories are accepted; when false no directory is accepted
	 * @param fileIncludeArray - White list, must contain file when this list is assigned.
	 * @param fileExcludeArray - Black list, must No contain file when this list is assigned.
	 */	
	public FileSourceFilterBase(boolean includeDirectories, List<String> fileIncludeArray, List<String> fileExcludeArray) {
        // When includeDirectories is false, the directory include list is an empty list that
        // matches nothing, so every directory is rejected; when it is true, the list is null, so
        // every directory is accepted. For example, (false, ["a.txt"], null) with exact matching
        // accepts file a.txt and rejects b.txt and all directories.
        this( fileIncludeArray, fileExcludeArray, includeDirectories ? null : new ArrayList<String>(), null );
    }
	
	@Override
    public boolean accept( FileSource fileOrDirectory) {

        if (fileOrDirectory == null) {
            return false;
        }
        
        // The name is read once and both type checks run before branching; an entry reported as
        // both a file and a directory follows the file rules.
        final String name = getName( fileOrDirectory );
        
        final boolean isFile = isFile( fileOrDirectory );
        final boolean isDirectory = isDirectory( fileOrDirectory );
        
        if ( isFile ) {
        	
	        // Exclusion wins: a name in both lists, such as include ["a"] and exclude ["a"], is
	        // rejected.
	        if ( fileExcludeList != null ) {
	        	for (String excludeFile : fileExcludeList) {
					if ( fileFileNameOperation( excludeFile, name ) ) {
        		        return false;
					}
				}
	        }
	        
	        if ( fileIncludeList == null ) {
	        	return true;
	        } 
	        
	        for (String includeFile : fileIncludeList) {
				if ( fileFileNameOperation( includeFile, name ) ) {
	    			return true;
				}
			}
			
        } else if ( isDirectory ){
        	
	        if ( dirExcludeList != null ) {
	        	for (String excludeDir : dirExcludeList) {
					if ( dirFileNameOperation( excludeDir, name ) ) {
        		        return false;
					}
				}
	        }
	        
	        if ( dirIncludeList == null ) {
	        	return true;
	        }
	        
	        for (String includeDir : dirIncludeList) {
				if ( dirFileNameOperation( includeDir, name ) ) {
	    			return true;
				}
			}        	
        }
        
        // Reached when an include list is set and none of its patterns matched, or when the entry
        // is neither a file nor a directory.
        return false;
	}
	
    /**
     * The pattern comes first and the name second. Subclasses depend on this order, e.g. as the
     * receiver or the argument of equals, endsWith or matches.
     */
    protected abstract boolean fileFileNameOperation(String fileNamePattern, String fileName);
    
    protected abstract boolean dirFileNameOperation(String dirNamePattern, String dirName);
    
    protected abstract boolean isFile(FileSource fileOrDirectory);
    
    protected abstract boolean isDirectory(FileSource fileOrDirectory);
    
    protected abstract String getName(FileSource fileOrDirectory);
    
}
