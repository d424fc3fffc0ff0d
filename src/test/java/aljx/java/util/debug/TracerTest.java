/*
 * Redirects System.out to a buffer before each test and restores it afterwards, so output from
 * Tracer and from PrintUncaughtExceptionHandler can be read back as text. The checks cover the
 * caller-name prefix, optional thread info and throwable printing. They also check that LogSet
 * calls each of its implementations, and that the handler logs an exception and then rethrows it
 * inside a RuntimeException.
 */
package aljx.java.util.debug;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class TracerTest {

    /**
     * Taken when the test instance is built, before captureLog replaces the stream, so restoreLog
     * can put the real one back.
     */
    private final PrintStream systemOut = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @Before
    public void captureLog() {
        // Autoflush sends each println to the buffer at once, so out.toString() sees it.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restoreLog() {
        System.setOut(systemOut);
    }

    @Test
    public void tracesCallerThreadAndThrowable() {
        Tracer.print("hello");
        Tracer.config().threadInfo().print("x");
        Tracer.e(new IllegalStateException("boom"));
        Thread thread = Thread.currentThread();
        String log = out.toString();
        // A line is "Tracer, ", then the caller's simple class name and method with "()", then the
        // message.
        assertTrue(log, log.contains("Tracer, TracerTest.tracesCallerThreadAndThrowable() hello\n"));
        // threadInfo() inserts "[name id]" before the caller for the print chained after it.
        assertTrue(log, log.contains("Tracer, [" + thread.getName() + " " + thread.getId() + "] TracerTest.tracesCallerThreadAndThrowable() x\n"));
        assertTrue(log, log.contains("java.lang.IllegalStateException: boom"));
        // Depth 1 names the method that called getMethodName, here this test.
        assertEquals("tracesCallerThreadAndThrowable", Tracer.getMethodName(1));
    }

    @Test
    public void logSetSendsEveryCallToEachImplementation() {
        StringBuilder calls = new StringBuilder();
        // A dynamic proxy stands in for LogImplementation and records each call's method name with
        // its last argument, the message.
        Log.LogImplementation recorder = (Log.LogImplementation) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Log.LogImplementation.class}, (proxy, method, args) -> {
                    calls.append(method.getName()).append(' ').append(args[args.length - 1]).append(';');
                    return null;
                });
        LogSet logSet = new LogSet(recorder, recorder);
        logSet.log(Log.LogLevel.W, "tag", "m");
        // The same recorder is passed twice, so there are two entries; level W arrives as a call
        // to a method named w.
        assertEquals("w m;w m;", calls.toString());
    }

    @Test
    public void uncaughtExceptionIsLoggedThenRethrown() {
        IOException lost = new IOException("lost");
        Thread thread = Thread.currentThread();
        try {
            // The handler must throw, or the next line fails the test.
            new PrintUncaughtExceptionHandler().uncaughtException(thread, lost);
            fail();
        } catch (RuntimeException e) {
            // The thrown RuntimeException carries the original exception as its cause.
            assertSame(lost, e.getCause());
        }
        String log = out.toString();
        // The log line reads "uncaughtException" followed by the thread name and its id in
        // parentheses.
        assertTrue(log, log.contains("uncaughtException " + thread.getName() + "(" + thread.getId() + ")"));
        assertTrue(log, log.contains("java.io.IOException: lost"));
    }
}
