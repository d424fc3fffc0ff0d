package aljx.java.util.debug;

/**
 * Static trace calls, written through Log under the tag "Tracer". print() puts the calling class
 * and method before the message; config().threadInfo() adds the current thread as well.
 */
public class Tracer {

    private static final String TAG = "Tracer";

    /**
     * Frames above the traced caller: Thread.getStackTrace, location and the Tracer method.
     */
    private static final int CALLER_DEPTH = 3;

    public static void print() {
        Log.i(TAG, location(CALLER_DEPTH, ""));
    }

    public static void print(String message) {
        Log.i(TAG, location(CALLER_DEPTH, message));
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void w(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, location(CALLER_DEPTH, ""), throwable);
    }

    /**
     * depth 1 is the method that calls getMethodName, 2 the one that called that method.
     */
    public static String getMethodName(int depth) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        return depth + 1 < stack.length ? stack[depth + 1].getMethodName() : "";
    }

    public static Config config() {
        return new Config();
    }

    private static String location(int depth, String message) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (depth >= stack.length) {
            return message;
        }
        String className = stack[depth].getClassName();
        return className.substring(className.lastIndexOf('.') + 1) + "." + stack[depth].getMethodName() + "() " + message;
    }

    public static class Config {
        private String threadInfo = "";

        public Config threadInfo() {
            Thread thread = Thread.currentThread();
            threadInfo = "[" + thread.getName() + " " + thread.getId() + "] ";
            return this;
        }

        public void print() {
            Log.i(TAG, threadInfo + location(CALLER_DEPTH, ""));
        }

        public void print(String message) {
            Log.i(TAG, threadInfo + location(CALLER_DEPTH, message));
        }
    }
}
