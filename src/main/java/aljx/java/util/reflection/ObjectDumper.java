/*
 * Produces a text dump of an object's state by reflection: arrays become bracketed element lists,
 * and other objects list every declared field of their class and each superclass. A
 * caller-supplied list holds the objects on the current recursion path, so a reference back to one
 * of them prints a duplicate marker instead of looping. Nested array elements recurse here, while
 * nested field values go to Dumper.dump with the same list. Separate methods print the declared
 * methods of a class and its superclasses.
 */
package aljx.java.util.reflection;

import aljx.java.util.debug.Dumper;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ObjectDumper
{
    public static String dumpFields( Object o )
    {
        StringBuilder buf = new StringBuilder();
        dumpFields( buf, o, new ArrayList() );
        return buf.toString();
    }

    /**
     * The list must be the path of objects currently being dumped, and identity, not equals,
     * decides duplicates. Example: an Object[] holding itself is on the path when its element is
     * reached, so the element prints as duplicate with the array class name and its identity hash
     * in hex.
     */
    public static void dumpFields( StringBuilder buf, Object o, ArrayList duplicatechecklist )
    {
        if ( o == null )
        {
            buf.append( "null" );
            return;
        }

        for ( Object item : duplicatechecklist )
        {
            if ( item == o )
            {
                buf.append( "duplicate " + o.getClass().getName() + "@" + Integer.toHexString( System.identityHashCode( o ) ) );
                return;
            }
        }

        // Guards against dumping the tracking list itself, which the identity loop above does not
        // catch because the list is not an element of itself.
        if ( o == duplicatechecklist )
        {
            buf.append( "duplicate " + o.getClass().getName() + "@" + Integer.toHexString( System.identityHashCode( o ) ) );
            return;
        }

        // Pushed before any recursion so nested calls see o as an ancestor.
        duplicatechecklist.add( o );

        final Class klass = o != null ? o.getClass() : null;

        if ( o == null )
        {
            buf.append( "null" );
        }
        else if ( klass.isArray() )
        {
            buf.append( "Array: " );
            buf.append( "[" );
            for ( int i = 0; i < Array.getLength( o ); i++ )
            {
                Object item = Array.get( o, i );
                if ( item == null )
                {
                    buf.append( "null" );
                }
                else if ( item.getClass().isPrimitive() || item.getClass() == Long.class ||
                    item.getClass() == Integer.class || item.getClass() == Boolean.class ||
                    item.getClass() == Double.class || item.getClass() == Float.class || item.getClass() == Short.class ||
                    item.getClass() == Character.class || item.getClass() == Byte.class )
                {
                    buf.append( item );
                    if ( i != Array.getLength( o ) - 1 )
                    {
                        buf.append( "," );
                    }
                }
                else
                {
                    if ( item.getClass() == String.class )
                    {
                       String str = (String) item;
                       // Strings longer than 1000 characters are cut to their first 1000 to bound
                       // the output size.
                       if ((str != null) && (str.length() > 1000))
                       {
                           str = str.substring(0, 1000);
                       }
                       buf.append(str);
                       if ( i != Array.getLength( o ) - 1 )
                        {
                            buf.append( "," );
                        }
                    }
                    else {
                        // Other element objects recurse with the same path list, so cycles through
                        // arrays are detected.
                        dumpFields( buf, item, duplicatechecklist );
                    }
                }
            }
            buf.append( "]\n" );
        }
        else
        {
            buf.append( "Class: " + klass.getName() );
            buf.append( "{\n" );
            // Walks from the runtime class up to Object, since getDeclaredFields returns only the
            // fields a class itself declares, static and private ones included.
            Class currentClass = klass;
            while ( currentClass != null )
            {
                Field[] fields = currentClass.getDeclaredFields();
                for ( int i = 0; i < fields.length; i++ )
                {
                    // Needed to read private fields; without it get throws IllegalAccessException,
                    // and its message would be printed as the value.
                    fields[i].setAccessible( true );
                    buf.append( fields[i].getName() );
                    buf.append( "=" );
                    try
                    {
                        // A primitive field comes back boxed, so the wrapper class checks below
                        // cover it.
                        Object value = fields[i].get( o );
                        if (value != null)
                        {

                            if ( value.getClass().isPrimitive() || value.getClass() == Long.class ||
                                value.getClass() == Integer.class || value.getClass() == Boolean.class ||
                                value.getClass() == Double.class || value.getClass() == Float.class ||
                                value.getClass() == Short.class || value.getClass() == Character.class ||
                                value.getClass() == Byte.class )
                            {
                                buf.append( value );
                            }
                            else {
                                if ( value.getClass() == String.class )
                                {
                                   String str = (String) value;
                                   if ((str != null) && (str.length() > 1000))
                                   {
                                       str = str.substring(0, 1000);
                                   }
                                   buf.append(str);
                                }
                                else
                                {
                                    // Nested objects are handed to Dumper.dump together with the
                                    // path list.
                                    buf.append( Dumper.dump( value, duplicatechecklist ) );
                                }
                            }
                        }
                        else {
                            buf.append( "null" );
                        }
                    }
                    catch ( IllegalAccessException e )
                    {
                        buf.append( e.getMessage() );
                    }
                    buf.append( "\n" );
                }
                currentClass = currentClass.getSuperclass();
            }
            buf.append( "}\n" );
        }

        // Removing on exit keeps the list limited to the current path; o is the last entry, and
        // removing by index does not take an equal object further up the path instead.
        duplicatechecklist.remove( duplicatechecklist.size() - 1 );
    }

    public static String dumpMethods( Object o )
    {
        StringBuilder buf = new StringBuilder();
        dumpMethods( buf, o );
        return buf.toString();
    }

    public static String dumpMethods( Class<?> cls )
    {
        StringBuilder buf = new StringBuilder();
        dumpMethods( buf, cls );
        return buf.toString();
    }

    public static void dumpMethods( StringBuilder buf, Object o )
    {
        // A null object prints null through the class overload.
        final Class cls = o != null ? o.getClass() : null;
        dumpMethods(buf, cls);
    }

    /**
     * Each class in the chain from cls up to Object gets a heading after a blank line, then one
     * line per method it declares, in whatever order getDeclaredMethods returns.
     */
    public static void dumpMethods( StringBuilder buf, Class<?> cls )
    {
        if ( cls == null )
        {
            buf.append( "null" );
        }
        else
        {
            Class currentClass = cls;

            while ( currentClass != null )
            {
                buf.append( '\n' );
                buf.append( '\n' );
                buf.append( currentClass.getName() );
                buf.append( " methods:" );
                buf.append( '\n' );

                final Method[] methods = currentClass.getDeclaredMethods();

                for ( Method method : methods )
                {
                    buf.append( method );
                    buf.append( '\n' );
                }

                currentClass = currentClass.getSuperclass();
            }

            buf.append( '\n' );
        }
    }
}
