/*
 * Fans each log call out to a fixed set of LogImplementation instances, so one message can reach
 * several sinks. Implementations are called in the order given to the constructor, and each
 * receives the same arguments.
 */
package aljx.java.util.debug;

public class LogSet implements Log.LogImplementation {

    private final Log.LogImplementation[] logImplArr;

    /**
     * Keeps the varargs array itself, not a copy, so changes to a caller-supplied array change the
     * targets. With no arguments, every call does nothing.
     */
    public LogSet(Log.LogImplementation ... implementations){
        logImplArr = implementations;
    }

    @Override
    public void v(String tag, String message) {
        // An exception from one implementation ends the loop, so the implementations after it miss
        // that message; the same holds for every method below.
        for(Log.LogImplementation implementation : logImplArr)
            implementation.v(tag, message);
    }

    @Override
    public void d(String tag, String message) {
        for(Log.LogImplementation implementation : logImplArr)
            implementation.d(tag, message);
    }

    @Override
    public void i(String tag, String message) {
        for(Log.LogImplementation implementation : logImplArr)
            implementation.i(tag, message);
    }

    @Override
    public void w(String tag, String message) {
        for(Log.LogImplementation implementation : logImplArr)
            implementation.w(tag, message);
    }

    @Override
    public void w(String tag, String message, Throwable e){
        for(Log.LogImplementation implementation : logImplArr)
            implementation.w(tag, message, e);
    }

    @Override
    public void e(String tag, String message) {
        for(Log.LogImplementation implementation : logImplArr)
            implementation.e(tag, message);
    }

    @Override
    public void e(final String tag, final String message, final Throwable e){
        for(Log.LogImplementation implementation : logImplArr)
            implementation.e(tag, message,e);
    }

    @Override
    public void log(Log.LogLevel level, String tag, String message) {

        // Routes the level to the matching two-argument method, which then fans out. A null level
        // throws NullPointerException from the switch.
        switch (level) {
            case V: {
                v(tag, message);
                break;
            }
            case D: {
                d(tag, message);
                break;
            }
            case I: {
                i(tag, message);
                break;
            }
            case W: {
                w(tag, message);
                break;
            }
            case E: {
                e(tag, message);
                break;
            }
            default: {

            }
        }
    }
}
