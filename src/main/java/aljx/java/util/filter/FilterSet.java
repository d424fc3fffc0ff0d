/*
 * Combines several filters into one predicate in which either all must accept (checkAll) or any
 * one is enough. Raw filters of supported kinds are adapted through FilterWrapper when the set is
 * built. accept then evaluates them in insertion order and stops at the first decisive result.
 */
package aljx.java.util.filter;

import java.util.ArrayList;

public class FilterSet<CheckingArgType>
implements Filter<CheckingArgType>
{
    /**
     * A null list, left by passing a null array, accepts every non-null source; an empty list, as
     * left by the default constructor, rejects everything.
     */
    private ArrayList<Filter>  filterSet = new ArrayList<Filter>();
    private boolean            checkAll = false;

    public FilterSet()
    {
    }

    public <FilterType>FilterSet(boolean checkAll, FilterType... filters)
    {
        this.checkAll = checkAll;

        if (null != filters)
        {
            filterSet = new ArrayList<Filter>();
            filterSet.addAll(FilterWrapper.wrap(filters));
        }
        else
        {
            filterSet = null;
        }
    }

    public <FilterType>FilterSet(FilterType... filters)
    {
        this(false, filters);
    }

    @Override
    public boolean accept(CheckingArgType source)
    {
        if (source == null)
        {
            return false;
        }
        else if (filterSet == null)
        {
            return true;
        }
        else if (filterSet.size() == 0)
        {
            return false;
        }

        if (checkAll)
        {
            // Order matters only for short-circuiting: the first rejection ends the loop.
            for (Filter filter : filterSet)
            {
                if (!filter.accept(source))
                {
                    return false;
                }
            }

            return true;
        }
        else
        {
            for (Filter filter : filterSet)
            {
                if (filter.accept(source))
                {
                    return true;
                }
            }
        }

        return false;
    }

}
