/*
 * Small collection helpers: a containment test of one string collection in another and a
 * varargs-to-list wrapper.
 */
package aljx.java.util.collection;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CollectionUtils
{
    public static boolean isSubsetOf(Collection<String> subList, Collection<String> parentList)
    {
        // Duplicates are not counted, so [a, a] is a subset of [a], and an empty subList returns
        // true.
        for (String child : subList)
        {
            if (!parentList.contains(child))
            {
                return false;
            }
        }
        return true;
    }

    @SafeVarargs
    public static <T> List<T> toList(T... e)
    {
        // A null array gives null rather than an empty list.
        return e == null ? null : Arrays.asList(e);
    }
}
