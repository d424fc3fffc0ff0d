/*
 * Adapts the generic name filter to java.io.File so that it can be passed wherever a FileFilter is
 * expected. The accept method inherited from FileSourceFilterBase calls the isFile, isDirectory
 * and getName methods defined here. Subclasses still supply the two name-comparison methods, and
 * every constructor only forwards its arguments.
 */
package aljx.java.util.file.filter;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * FileFilterBase base class for file/folder filter, subclasses need to override 2 method.
 * 
 */
public abstract class FileFilterBase extends FileSourceFilterBase<File> implements FileFilter {

	public FileFilterBase() {
		super();
	}

	public FileFilterBase(String... fileNameArray) {
		super(fileNameArray);
	}

	public FileFilterBase(List<String> fileNameArray) {
		super(fileNameArray);
	}

	public FileFilterBase(List<String> fileIncludeArray, List<String> fileExcludeArray) {
		super(fileIncludeArray, fileExcludeArray);
	}

	public FileFilterBase(boolean includeDirectories, String... fileNameArray) {
		super(includeDirectories, fileNameArray);
	}

	public FileFilterBase(boolean includeDirectories, List<String> fileNameArray) {
		super(includeDirectories, fileNameArray);
	}

	public FileFilterBase(boolean includeDirectories, List<String> fileIncludeArray, List<String> fileExcludeArray) {
		super(includeDirectories, fileIncludeArray, fileExcludeArray);
	}
	
	public FileFilterBase(List<String> fileIncludeList, List<String> fileExcludeList, List<String> dirIncludeList, List<String> dirExcludeList) {
		super(fileIncludeList, fileExcludeList, dirIncludeList, dirExcludeList);
	}

	/**
	 * For a path that does not exist, File.isDirectory and File.isFile both return false, so
	 * accept rejects it.
	 */
	@Override
	protected boolean isDirectory(File fileOrDirectory) {
		return fileOrDirectory.isDirectory();
	}

	@Override
	protected boolean isFile(File fileOrDirectory) {
		return fileOrDirectory.isFile();
	}

	@Override
	protected String getName(File fileOrDirectory) {
		return fileOrDirectory.getName();
	}
}
