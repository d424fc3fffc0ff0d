package aljx.java.util.file.zip.filter;

import aljx.java.util.filter.Filter;

import java.util.zip.ZipEntry;

/**
 * Zip dosyalarini filtreler
 */
public interface ZipEntryFilter extends Filter<ZipEntry> {
}
