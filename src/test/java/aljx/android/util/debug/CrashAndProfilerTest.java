/*
 * Tests two debug helpers under Robolectric. The first test calls PrintUncaughtExceptionHandler2
 * directly. It expects a report logged under the "UncaughtException" tag, then a RuntimeException
 * that wraps the original, and it checks the handler's dump of a cycle of causes. The second test
 * uses Robolectric's fake system clock so each Profiler start/stop pair measures an exact number
 * of milliseconds.
 */
package aljx.android.util.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CrashAndProfilerTest {

    @Test
    public void logsTheCrashWithItsCausesAndRethrowsIt() {
        Exception crash = new RuntimeException("boom", new IllegalStateException("disk full"));
        try {
            // The handler must rethrow, so reaching fail() means it returned normally.
            new PrintUncaughtExceptionHandler2().uncaughtException(Thread.currentThread(), crash);
            fail();
        } catch (RuntimeException e) {
            // The rethrown exception wraps the crash instead of being it, hence the getCause
            // check.
            assertSame(crash, e.getCause());
        }
        // a long report is logged in chunks, between a start and an end line
        StringBuilder chunks = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UncaughtException")) {
            // Lines that start with "=====" are the start and end markers; only the chunks between
            // them are joined back into the report.
            if (!item.msg.startsWith("=====")) {
                chunks.append(item.msg);
            }
        }
        String log = chunks.toString();
        assertTrue(log.startsWith("uncaughtException " + Thread.currentThread().getName() + "("));
        assertTrue(log.contains("java.lang.RuntimeException: boom\n"));
        assertTrue(log.contains("\nCaused by: \njava.lang.IllegalStateException: disk full\n"));

        Exception a = new Exception("a");
        Exception b = new Exception("b", a);
        // a and b now cause each other, so a dump that simply followed causes would never end; the
        // handler has to stop at the repeat.
        a.initCause(b);
        String dump = new PrintUncaughtExceptionHandler2().dump(a);
        // A limit of -1 keeps trailing empty pieces, so pieces minus one counts occurrences: two
        // "Caused by" sections, one for b and one for the repeated a.
        assertEquals(2, dump.split("Caused by", -1).length - 1);
        // The repeated exception is printed as "duplicate" plus its class and hash code in hex,
        // not as a full trace again.
        assertTrue(dump.endsWith("Caused by: \nduplicate java.lang.Exception@" + Integer.toHexString(a.hashCode())));
    }

    @Test
    public void sumsAndAveragesTheMeasuredTimes() {
        // Profiler keeps static state, so reset clears counts left by any earlier test.
        Profiler.reset();
        Profiler.start();
        ShadowSystemClock.advanceBy(Duration.ofMillis(30));
        Profiler.stop();
        Profiler.start();
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        Profiler.stop();
        // Two runs of 30 ms and 10 ms give a total of 40, a last duration of 10 and an average of
        // 40 / 2 = 20.0.
        assertEquals(2, Profiler.getLaunches());
        assertEquals(40, Profiler.getTotalDuration());
        assertEquals(10, Profiler.getLastDuration());
        assertEquals(20.0, Profiler.averageTime(), 0);
    }
}
