/*
 * Reports an uncaught exception through Tracer with the thread name, id and dumped stack, then
 * rethrows it wrapped in a RuntimeException whether or not the report succeeded.
 */
package aljx.java.util.debug;

public class PrintUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler{

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            Tracer.e(String.format("uncaughtException %s(%d) \n%s", t.getName(), t.getId(), Dumper.dump(e)));
        } catch (Exception e1) {
            throw new RuntimeException(e);
        } catch (Throwable throwable) {
            throw new RuntimeException(e);
        }
        throw new RuntimeException(e);
    }

}
