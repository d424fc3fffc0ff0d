/*
 * Provides a static logging facade. A static initializer picks one LogImplementation when the
 * class loads, and every static method forwards to it. It first tries to create an
 * Android-specific implementation by class name through reflection. If that throws or returns
 * null, it falls back to the nested DefaultLog, which prints to standard output. The choice is
 * stored once in DEFAULT and never changes, so all callers share the same sink.
 */
package aljx.java.util.debug;

import aljx.java.util.reflection.ReflectionHelper;

public class Log {

    public enum LogLevel {
        V, D, I, W, E
    }

    public interface LogImplementation {
        void v(String tag, String message);

        void d(String tag, String message);

        void i(String tag, String message);

        void w(String tag, String message);

        void w(String tag, String message, Throwable e);

        void e(String tag, String message);

        void e(String tag, String message, Throwable e);

        /**
         * Only the interface has a level-based entry point; the static facade exposes just the
         * fixed-level methods, so callers wanting log(level, ...) must go through DEFAULT.
         */
        void log(LogLevel level, String tag, String message);
    }

    public final static LogImplementation DEFAULT;

    static {
        LogImplementation implementation = null;
        try {
            // Any Throwable from the reflective lookup is swallowed, so the DefaultLog fallback
            // below takes over instead of class loading failing.
            implementation = (LogImplementation) ReflectionHelper.getInstanceUnsafe("aljx.android.util.debug.AndroidLog");
        } catch (Throwable e) {
        }
        if(implementation == null){
            implementation = new DefaultLog();
            // Announces the fallback once, through the new instance itself, so the output shows
            // which sink was chosen.
            implementation.i("Tracer","Default log init");

        }
        if (implementation == null) {
            throw new IllegalStateException();
        }
        DEFAULT = implementation;
    }

    public static void v(String tag, String message){
        DEFAULT.v(tag,message);
    }

    public static void d(String tag, String message){
        DEFAULT.d(tag,message);
    }

    public static void i(String tag, String message){
        DEFAULT.i(tag,message);
    }

    public static void w(String tag, String message){
        DEFAULT.w(tag,message);
    }

    public static void w(String tag, String message, Throwable throwable){
        DEFAULT.w(tag,message,throwable);
    }

    public static void e(String tag, String message){
        DEFAULT.e(tag,message);
    }

    public static void e(String tag, String message, Throwable throwable){
        DEFAULT.e(tag,message,throwable);
    }

    /**
     * Writes each message as "tag, message" on standard output and ignores the level entirely. The
     * Throwable overloads append a newline and the Dumper.dump text of the exception.
     */
    private static class DefaultLog implements LogImplementation{

        @Override
        public void v(String tag, String message) {
            System.out.println(tag + ", " + message);
        }

        @Override
        public void d(String tag, String message) {
            System.out.println(tag + ", " + message);
        }

        @Override
        public void i(String tag, String message) {
            System.out.println(tag + ", " + message);
        }

        @Override
        public void w(String tag, String message) {
            System.out.println(tag + ", " + message);
        }

        @Override
        public void w(String tag, String message, Throwable e) {
            System.out.println(tag + ", " + message + "\n" + Dumper.dump(e));
        }

        @Override
        public void e(String tag, String message) {
            System.out.println(tag + ", " + message);
        }

        @Override
        public void e(String tag, String message, Throwable e) {
            System.out.println(tag + ", " + message + "\n" + Dumper.dump(e));
        }

        @Override
        public void log(LogLevel level, String tag, String message) {
            System.out.println(tag + ", " + message);
        }
    }
}
