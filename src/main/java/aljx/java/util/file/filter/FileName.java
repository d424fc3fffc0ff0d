/*
 * Filters by exact, case-sensitive name equality for both files and directories, on top of the
 * include and exclude rules in FileSourceFilterBase. The static factories set just one or two of
 * the four lists and leave the rest null, meaning no restriction.
 */
package aljx.java.util.file.filter;

import aljx.java.util.collection.CollectionUtils;

import java.util.List;

/**
 * 
 * FileName base on exact match
 */
public class FileName extends FileFilterBase {
	
	/**
	 * For example, excludeFileInstance("a.txt") rejects a file named a.txt and accepts every other
	 * file and every directory.
	 */
	public static FileName excludeFileInstance(String... fileArray) {
		return new FileName(null, CollectionUtils.toList(fileArray), null,
				null);
	}	

	public static FileName excludeDirInstance(String... dirArray) {
		return new FileName(null, null,
				null, CollectionUtils.toList(dirArray));
	}

	/**
	 * This accepts every file but only directories whose names are listed.
	 */
	public static FileName dirInstance(String... dirArray) {
		return new FileName(null, null, CollectionUtils.toList(dirArray),
				null);
	}

	/**
	 * Either list may be null. Files are never restricted by a filter built this way.
	 */
	public static FileName dirInstance(List<String> dirIncludeList,
			List<String> dirExcludeList) {
		return new FileName(null, null, dirIncludeList, dirExcludeList);
	}

	/**
	 * With all lists null, every file and every directory is accepted.
	 */
	public FileName() {
		super();
	}

	/**
	 * Files must match a listed name exactly, and no directory is accepted, because
	 * includeDirectories is false here.
	 */
	public FileName(String... fileNameArray) {
		super(fileNameArray);
	}

	public FileName(List<String> fileNameArray) {
		super(fileNameArray);
	}

	public FileName(List<String> fileIncludeArray, List<String> fileExcludeArray) {
		super(fileIncludeArray, fileExcludeArray);
	}

	public FileName(boolean includeDirectories, String... fileNameArray) {
		super(includeDirectories, fileNameArray);
	}

	public FileName(boolean includeDirectories, List<String> fileNameArray) {
		super(includeDirectories, fileNameArray);
	}

	public FileName(boolean includeDirectories, List<String> fileIncludeArray,
			List<String> fileExcludeArray) {
		super(includeDirectories, fileIncludeArray, fileExcludeArray);
	}

	public FileName(List<String> fileIncludeList, List<String> fileExcludeList,
			List<String> dirIncludeList, List<String> dirExcludeList) {
		super(fileIncludeList, fileExcludeList, dirIncludeList, dirExcludeList);
	}

	@Override
	protected boolean fileFileNameOperation(String fileNamePattern,
			String fileName) {
		return fileNamePattern.equals(fileName);
	}

	@Override
	protected boolean dirFileNameOperation(String dirNamePattern,
			String dirName) {
		return dirNamePattern.equals(dirName);
	}

}
