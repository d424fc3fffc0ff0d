/*
 * Filters names by regular expression through String.matches, for both files and directories, on
 * top of the include and exclude rules in FileSourceFilterBase. The pattern must match the whole
 * name: ".*\\.txt" matches "a.txt", but "txt" does not. An invalid pattern makes accept throw
 * PatternSyntaxException. The factories set only the lists they name.
 */
package aljx.java.util.file.filter;

import aljx.java.util.collection.CollectionUtils;

import java.util.List;

/**
 * 
 * FileNameMatch base on regular expression match
 */
public class FileNameMatch extends FileFilterBase {

	/**
	 * For example, excludeFileInstance(".*\\.tmp") rejects every file ending in .tmp and accepts
	 * all other files and every directory.
	 */
	public static FileNameMatch excludeFileInstance(String... fileArray) {
		return new FileNameMatch(null, CollectionUtils.toList(fileArray), null,
				null);
	}

	public static FileNameMatch excludeDirInstance(String... dirArray) {
		return new FileNameMatch(null, null,
				null, CollectionUtils.toList(dirArray));
	}

	/**
	 * Accepts every file but only directories whose whole name matches one of the given patterns.
	 */
	public static FileNameMatch dirInstance(String... dirArray) {
		return new FileNameMatch(null, null, CollectionUtils.toList(dirArray),
				null);
	}

	public static FileNameMatch dirInstance(List<String> dirIncludeList,
			List<String> dirExcludeList) {
		return new FileNameMatch(null, null, dirIncludeList, dirExcludeList);
	}

	public FileNameMatch() {
		super();
	}

	/**
	 * Files must fully match one pattern, and no directory is accepted, because includeDirectories
	 * is false on this path.
	 */
	public FileNameMatch(String... fileNameArray) {
		super(fileNameArray);
	}

	public FileNameMatch(List<String> fileNameArray) {
		super(fileNameArray);
	}

	public FileNameMatch(List<String> fileIncludeArray, List<String> fileExcludeArray) {
		super(fileIncludeArray, fileExcludeArray);
	}

	public FileNameMatch(boolean includeDirectories, String... fileNameArray) {
		super(includeDirectories, fileNameArray);
	}

	public FileNameMatch(boolean includeDirectories, List<String> fileNameArray) {
		super(includeDirectories, fileNameArray);
	}

	public FileNameMatch(boolean includeDirectories, List<String> fileIncludeArray,
			List<String> fileExcludeArray) {
		super(includeDirectories, fileIncludeArray, fileExcludeArray);
	}

	public FileNameMatch(List<String> fileIncludeList, List<String> fileExcludeList,
			List<String> dirIncludeList, List<String> dirExcludeList) {
		super(fileIncludeList, fileExcludeList, dirIncludeList, dirExcludeList);
	}

	@Override
	protected boolean fileFileNameOperation(String fileNamePattern,
			String fileName) {
		// The pattern is the argument to matches, so the base class's order (pattern first, then
		// name) matters here.
		return fileName.matches(fileNamePattern );
	}

	@Override
	protected boolean dirFileNameOperation(String dirNamePattern,
			String dirName) {
		return dirName.matches(dirNamePattern);
	}

}
