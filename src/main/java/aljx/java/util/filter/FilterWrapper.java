/*
 * Adapts StringFilter, FileFilter and ZipEntryFilter objects to the common Filter interface so
 * they can sit together in a FilterSet. The type test runs on every accept call, not when
 * wrapping. An unsupported filter object is therefore only reported once something is checked
 * against it.
 */
package aljx.java.util.filter;

import aljx.java.util.file.zip.filter.ZipEntryFilter;
import aljx.java.util.text.filter.StringFilter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;

class FilterWrapper
{
    public static <FilterType, CheckingArgType> Filter<CheckingArgType> wrap(final FilterType filter)
    {
        if (filter == null)
        {
            throw new IllegalArgumentException("filter = " + filter);
        }

        return new Filter<CheckingArgType>()
        {
            @Override
            public boolean accept(CheckingArgType source)
            {
                // Checks run in this order, so an object implementing more than one of these
                // interfaces is treated as the first match. The source is cast to the matching
                // type, and a source of another type raises ClassCastException.
                if (filter instanceof StringFilter)
                {
                    return ((StringFilter)filter).accept((String) source);
                }
                else if (filter instanceof FileFilter)
                {
                    return ((FileFilter)filter).accept((File) source);
                }
                else if (filter instanceof ZipEntryFilter)
                {
                    return ((ZipEntryFilter)filter).accept((ZipEntry) source);
                }
                else
                {
                    throw new IllegalArgumentException("Unknown filter = " + filter);
                }
            }
        };
    }

    public static <FilterType> List<Filter> wrap(FilterType... filterSet)
    {
        return wrap(Arrays.asList(filterSet));
    }

    public static <FilterType> List<Filter> wrap(List<FilterType> filterList)
    {
        List<Filter> result = new ArrayList<Filter>();

        for (FilterType filter : filterList)
        {
            result.add(FilterWrapper.wrap(filter));
        }

        return result;
    }
}
