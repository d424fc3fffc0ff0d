package aljx.java.util.file.zip.filter;

import aljx.java.util.filter.FilterSet;

import java.util.zip.ZipEntry;

/**
 * Bir dizi filtreleyiciyi bir arada kullanmak icin
 */
public class ZipFilterSet extends FilterSet<ZipEntry> implements ZipEntryFilter {
    /**
     * Default constructor
     */
    public ZipFilterSet() {
        super();
    }

    /**
     * Constructor
     *
     * @param list filtre listesi
     */
    public ZipFilterSet(ZipEntryFilter... list) {
        // The filters are handed to FilterSet as given; FilterSet decides how their results
        // combine.
        super(list);
    }

    /**
     * Constructor
     *
     * @param checkAll true: an entry must pass every filter; false: passing one is enough
     * @param list     filtre listesi
     */
    public ZipFilterSet(boolean checkAll, ZipEntryFilter... list) {
        // The flag travels to FilterSet along with the filters.
        super(checkAll, list);
    }
}
