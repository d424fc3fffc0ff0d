/*
 * Turns any object into a debug string by handing it to the first registered extension whose
 * canDump accepts it, falling back to toString. Extensions are set up once in a static block: two
 * optional ones loaded by class name come first, and DefaultDumpExtension is always last.
 * Extensions recurse into nested values through DumpExtension.dump, which shares the dumpList of
 * objects on the current path, so a cycle prints a "duplicate" marker instead of looping.
 */
package aljx.java.util.debug;

import aljx.java.util.reflection.ReflectionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 * any class has dumpListExtension can puts string result,when no extension can work
 * then puts object.toString();
 *
 * dumpListExtension
 *      LOW <- HIGH
 *      DefaultDumpExtension AndroidDumpExtension AndroidLibsDumpExtension
 * </pre>
 */
public class Dumper
{
    private static final List<DumpExtension> sExtensionList;

    static
    {
        List<DumpExtension> dumpListExtension = new ArrayList<>();
        try
        {
            DumpExtension extension = (DumpExtension) ReflectionHelper.getInstanceUnsafe("aljx.android.thirdparty.AndroidLibsDumpExtension");
            if (extension != null)
            {
                // One canDump(null) call checks that the extension can run here; any Throwable
                // keeps it out of the list.
                extension.canDump(null);
                dumpListExtension.add(extension);
            }
        }
        catch (Throwable ignored)
        {
            // optional extension is not available
        }
        try
        {
            DumpExtension extension = (DumpExtension) ReflectionHelper.getInstanceUnsafe("aljx.android.util.debug.AndroidDumpExtension");
            if (extension != null)
            {
                extension.canDump(null);
                dumpListExtension.add(extension);
            }
        }
        catch (Throwable ignored)
        {
            // optional extension is not available
        }

        // Added last so that the optional extensions take precedence in the dispatch loop.
        dumpListExtension.add(new DefaultDumpExtension());
        sExtensionList = Collections.unmodifiableList(dumpListExtension);
    }

    /**
     * The argument array is passed as a single object to dump(Object, ArrayList).
     */
    public static String dump(Object... object)
    {
        return dump(object, new ArrayList());
    }

    public static String dump(Object object)
    {
        return dump(object, new ArrayList());
    }

    public static String dump(Object object, ArrayList dumpList)
    {
        //start
        if (object == null)
        {
            return "null";
        }
        for (Object dumpObj : dumpList)
        {
            // Identity comparison, not equals, so equal but distinct objects are still dumped; a
            // match means the object is already on the path, e.g. a list containing itself.
            if (dumpObj == object)
            {
                return String.format("duplicate %s@%s", object.getClass().getName(), Integer.toHexString(System.identityHashCode(object)));
            }
        }
        // The path list itself is refused too, in case it reaches the dump as a value.
        if (object == dumpList)
        {
            return String.format("duplicate %s@%s", object.getClass().getName(), Integer.toHexString(System.identityHashCode(object)));
        }

        //add dump
        dumpList.add(object);
        String result = null;
        for (DumpExtension extension : sExtensionList)
        {
            if (extension.canDump(object))
            {
                // Only the first matching extension in list order is used, even if later ones
                // could also handle the object.
                result = extension.dumpImpl(object, dumpList);
                break;
            }
        }
        //end
        // By index, as removing by equals could take an equal object further up the path.
        dumpList.remove(dumpList.size() - 1);

        // A null from dumpImpl also falls back to toString.
        return result == null ? object.toString() : result;
    }

    public static abstract class DumpExtension
    {

        /**
         * Extensions must call this for nested values rather than Dumper.dump with a new list, or
         * cycle detection is lost.
         */
        protected final String dump(Object object, ArrayList dumpList)
        {
            return Dumper.dump(object, dumpList);
        }

        public abstract boolean canDump(Object object);

        /**
         * Receives the current path with object already added as its last entry.
         */
        public abstract String dumpImpl(Object object, ArrayList dumpList);
    }
}
