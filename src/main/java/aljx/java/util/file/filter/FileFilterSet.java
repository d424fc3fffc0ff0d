/*
 * Exposes a FilterSet of File as a java.io.FileFilter, so a combined filter can be passed to
 * File.listFiles; its constructors only forward to FilterSet.
 */
package aljx.java.util.file.filter;

import aljx.java.util.filter.FilterSet;

import java.io.File;
import java.io.FileFilter;

public class FileFilterSet extends FilterSet<File> implements FileFilter {
	public FileFilterSet() {
		super();
	}

	public FileFilterSet(FileFilter... filterArray) {
		super(filterArray);
	}
	
	public FileFilterSet(boolean logicAnd, FileFilter... filterArray) {
		super(logicAnd, filterArray);
	}
}
