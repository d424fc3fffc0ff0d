/*
 * Wraps reflective instantiation, method calls and field reads. Several of these methods report
 * failures through Tracer and return null instead of throwing a checked exception. The method-call
 * overloads all funnel into callMethodTyped, which finds a method declared directly on the given
 * class, opens it and invokes it. A shared flag decides whether the signature is printed first.
 */
package aljx.java.util.reflection;

import aljx.java.util.debug.Tracer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReflectionHelper
{
    /**
     * Static and shared by all callers; read on each callMethodTyped call.
     */
    private static final AtomicBoolean sPrintLog = new AtomicBoolean(false);

    public static void setPrintLog(boolean value)
    {
        sPrintLog.set(value);
    }

    /**
     * Uses the no-argument constructor. The cast to T is unchecked, so a wrong type only surfaces
     * as ClassCastException where the caller assigns the result. Returns null when the class is
     * missing or cannot be instantiated.
     */
    public static <T> T getInstance(String className)
    {
        try
        {
            Class<?> clazz = Class.forName(className);
            return (T) clazz.newInstance();
        }
        catch (ClassNotFoundException e)
        {
            Tracer.w("Filed instantiate " + className, e);
        }
        catch (InstantiationException e)
        {
            Tracer.w("Filed instantiate " + className, e);
        }
        catch (IllegalAccessException e)
        {
            Tracer.w("Filed instantiate " + className, e);
        }

        return null;
    }

    /**
     * Same as getInstance but lets those exceptions reach the caller.
     */
    public static <T> T getInstanceUnsafe(String className) throws Exception
    {
        Class<?> clazz = Class.forName(className);
        return (T) clazz.newInstance();
    }

    /**
     * The target's runtime class is used, so only methods declared on that class itself are found,
     * not inherited ones.
     */
    public static Object callMethod(Object target, String methodName, Object... args)
    {
        return callMethod(target.getClass(), target, methodName, args);
    }

    /**
     * A null target means the method must be static.
     */
    public static Object callMethod(Class<?> clazz, String methodName, Object... args)
    {
        return callMethod(clazz, null, methodName, args);
    }

    /**
     * Parameter types are taken from the arguments' runtime classes. Every argument must therefore
     * be non-null, and the method must be declared with exactly those classes; an int parameter
     * does not match an Integer argument.
     */
    public static Object callMethod(Class<?> clazz, Object target, String methodName, Object[] args)
    {
        Class<?>[] argTypes = new Class[args.length];
        for (int i = 0; i < args.length; ++i)
        {
            argTypes[i] = args[i].getClass();
        }

        return callMethodTyped(clazz, target, methodName, argTypes, args);
    }

    /**
     * varArgs is passed as one extra argument typed by its own class, e.g. a String[] matches a
     * trailing String... parameter declared after the fixed ones.
     */
    public static Object callMethodVarArgs(Class<?> clazz, Object target, String methodName, Object[] args, Object varArgs)
    {
        Class<?>[] argTypes = new Class[args.length + 1];
        Object[] newArgs = new Object[args.length + 1];
        for (int i = 0; i < args.length; ++i)
        {
            argTypes[i] = args[i].getClass();
            newArgs[i] = args[i];
        }
        argTypes[args.length] = varArgs.getClass();
        newArgs[args.length] = varArgs;

        return callMethodTyped(clazz, target, methodName, argTypes, newArgs);
    }

    public static Object callMethodTyped(Class<?> clazz, Object target, String methodName, Class<?>[] argTypes, Object[] args)
    {
        // The target must be exactly an instance of clazz, not a subclass.
        if ((target != null) && (target.getClass() != clazz))
        {
            throw new IllegalStateException();
        }

        Object result = null;

        try
        {
            if (sPrintLog.get())
            {
                Tracer.print(getMethodStr(methodName, argTypes));
            }
            Method method = clazz.getDeclaredMethod(methodName, argTypes);
            method.setAccessible(true);
            // The result is null both for void methods and when lookup or invocation fails and is
            // logged.
            result = method.invoke(target, args);
        }
        catch (InvocationTargetException e)
        {
            Tracer.e(e);
        }
        catch (NoSuchMethodException e)
        {
            Tracer.e(e);
        }
        catch (IllegalAccessException e)
        {
            Tracer.e(e);
        }

        return result;
    }

    public static String getMethodStr(String methodName, Class<?>[] types)
    {
        return String.format("%s(%s)", methodName, getTypesStr(types));
    }

    public static String getTypesStr(Class<?>[] types)
    {

        if (0 == types.length) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        appendTypeName(sb, types[0]);
        for (int i = 1; i < types.length; i++) {
            sb.append(',');
            appendTypeName(sb, types[i]);
        }
        return sb.toString();
    }

    public static void appendTypeName(StringBuilder buf, Class<?> type)
    {
        int dimensions = 0;
        while (type.isArray())
        {
            type = type.getComponentType();
            dimensions++;
        }
        buf.append(type.getName());
        for (int i = 0; i < dimensions; i++)
        {
            buf.append("[]");
        }
    }

    public static Object getField(Object target, String fieldName)
    {
        Object result = null;

        try
        {
            Class<?> clazz = target.getClass();
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            result = field.get(target);
        }
        catch (IllegalAccessException e)
        {
            Tracer.e(e);
        }
        catch (NoSuchFieldException e)
        {
            Tracer.e(e);
        }

        return result;
    }

    public static Object getField(Class<?> clazz, String fieldName)
    {
        Object result = null;

        try
        {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // A null target reads a static field.
            result = field.get(null);
        }
        catch (IllegalAccessException e)
        {
            Tracer.e(e);
        }
        catch (NoSuchFieldException e)
        {
            Tracer.e(e);
        }

        return result;
    }

}
