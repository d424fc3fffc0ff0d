/*
 * Turns throwables, maps, collections and arrays, primitive arrays included, into text. canDump
 * picks the objects this extension takes and dumpImpl writes them. Every key, value and element
 * goes back through the inherited dump with the same dumpList, so nested values are dumped the
 * same way.
 */
package aljx.java.util.debug;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Dumper's last extension: a throwable as its stack trace with causes, arrays and collections as
 * [a, b], maps as {k=v}. Anything else is refused, so Dumper falls back to toString().
 */
public class DefaultDumpExtension extends Dumper.DumpExtension
{
    @Override
    public boolean canDump(Object object)
    {
        // null gives false: it is an instance of none of these types, and the array check tests
        // for null before calling getClass().
        return object instanceof Throwable || object instanceof Collection || object instanceof Map
                || (object != null && object.getClass().isArray());
    }

    @Override
    public String dumpImpl(Object object, ArrayList dumpList)
    {
        if (object instanceof Throwable)
        {
            StringWriter writer = new StringWriter();
            ((Throwable) object).printStackTrace(new PrintWriter(writer));
            return writer.toString();
        }
        StringBuilder builder = new StringBuilder();
        // The separator is empty before the first element and ", " after it, so a list of 1 and 2
        // gives "[1, 2]" and an empty one gives "[]".
        String separator = "";
        if (object instanceof Map)
        {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet())
            {
                builder.append(separator).append(dump(entry.getKey(), dumpList)).append('=').append(dump(entry.getValue(), dumpList));
                separator = ", ";
            }
            return "{" + builder + "}";
        }
        if (object instanceof Collection)
        {
            for (Object item : (Collection<?>) object)
            {
                builder.append(separator).append(dump(item, dumpList));
                separator = ", ";
            }
        }
        else
        {
            // Array.getLength and Array.get also work on primitive arrays, handing each element
            // over boxed.
            for (int i = 0; i < Array.getLength(object); i++)
            {
                builder.append(separator).append(dump(Array.get(object, i), dumpList));
                separator = ", ";
            }
        }
        return "[" + builder + "]";
    }
}
