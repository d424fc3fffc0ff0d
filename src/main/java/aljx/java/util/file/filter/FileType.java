/*
 * Files match when their name ends with a pattern, and directories match only by exact name
 * equality, both case-sensitive, on top of the include and exclude rules in FileSourceFilterBase.
 * For example, new FileType(".java") accepts Main.java, rejects Main.txt, and rejects every
 * directory. The static factories set only the lists they name, and the other lists stay null,
 * meaning no restriction.
 */
package aljx.java.util.file.filter;

import aljx.java.util.collection.CollectionUtils;

import java.util.List;

/**
 * FileType base on File name end with, and exactly match for directory. 
 *
 */
public class FileType extends FileFilterBase {
	
	/**
	 * For example, excludeFileInstance(".bak") rejects a.bak and accepts every other file and
	 * every directory.
	 */
	public static FileType excludeFileInstance(String... fileArray) {
		return new FileType(null, CollectionUtils.toList(fileArray), null,
				null);
	}	

	public static FileType excludeDirInstance(String... dirArray) {
		return new FileType(null, null,
				null, CollectionUtils.toList(dirArray));
	}

	/**
	 * Accepts every file but only directories whose names are listed exactly.
	 */
	public static FileType dirInstance(String... dirArray) {
		return new FileType(null, null, CollectionUtils.toList(dirArray),
				null);
	}

	public static FileType dirInstance(List<String> dirIncludeList,
			List<String> dirExcludeList) {
		return new FileType(null, null, dirIncludeList, dirExcludeList);
	}

	public FileType() {
		super();
	}

	/**
	 * Files must end with one of the suffixes, and no directory is accepted, because
	 * includeDirectories is false here.
	 */
	public FileType(String... fileNameArray) {
		super(fileNameArray);
	}

	public FileType(List<String> fileNameArray) {
		super(fileNameArray);
	}

	public FileType(List<String> fileIncludeArray, List<String> fileExcludeArray) {
		super(fileIncludeArray, fileExcludeArray);
	}

	public FileType(boolean includeDirectories, String... fileNameArray) {
		super(includeDirectories, fileNameArray);
	}

	public FileType(boolean includeDirectories, List<String> fileNameArray) {
		super(includeDirectories, fileNameArray);
	}

	public FileType(boolean includeDirectories, List<String> fileIncludeArray,
			List<String> fileExcludeArray) {
		super(includeDirectories, fileIncludeArray, fileExcludeArray);
	}

	public FileType(List<String> fileIncludeList, List<String> fileExcludeList,
			List<String> dirIncludeList, List<String> dirExcludeList) {
		super(fileIncludeList, fileExcludeList, dirIncludeList, dirExcludeList);
	}

	@Override
	protected boolean fileFileNameOperation(String fileNamePattern,
			String fileName) {
		// A plain suffix test with no dot added: the pattern "java" matches "Main.java" and also
		// "notjava".
		return fileName.endsWith(fileNamePattern);
	}

	@Override
	protected boolean dirFileNameOperation(String dirNamePattern,
			String dirName) {
		// Directory patterns are compared as whole names, not as suffixes.
		return dirNamePattern.equals(dirName);
	}

}
