package aljx.android.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/**
 * The `logcat` run here is the stand-in in stubs/ (pom.xml puts it first on the PATH): it prints
 * and follows the log source that LOGCAT_SOURCE names, which this test writes as the device's log.
 */
@RunWith(RobolectricTestRunner.class)
public class LogcatJobTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void logcatOutputIsCapturedToTheLogFile() throws Exception {
        String lines = "01-01 10:00:00.000  100  100 I App     : started\n01-01 10:00:01.000  100  101 W App     : low memory\n";
        File source = new File(System.getenv("LOGCAT_SOURCE"));
        source.delete();
        try {
            LogcatHelper logcat = LogcatHelper.getInstance();
            try {
                logcat.start(null);
                fail("start before startInit");
            } catch (IllegalStateException expected) {
            }
            // with no log source yet, logcat ends at once, and so does the reader
            logcat.startInit();
            logcat.setSettings(tmp.getRoot(), "log.txt", "log-old.txt");
            logcat.start("App");
            File log = new File(tmp.getRoot(), "log.txt");
            for (int i = 0; i < 200 && !(log.exists() && !readerRunning()); i++) {
                Thread.sleep(50);
            }
            logcat.stop();

            // the next start runs a new logcat, which shows the filter's tag alone
            Files.write(source.toPath(), (lines + "01-01 10:00:01.500  200  200 I Other   : hidden\n").getBytes(StandardCharsets.UTF_8));
            logcat.startInit();
            logcat.start("App");
            assertEquals(LogcatHelper.Mode.RUNNED, logcat.getMode());
            assertTrue(logcat.getStartTime() > 0);

            for (int i = 0; i < 200 && !read(log).equals(lines); i++) {
                Thread.sleep(50);
            }
            assertEquals(lines, read(log));
            // a line logged after start is captured too
            String later = "01-01 10:00:02.000  100  100 I App     : later\n";
            Files.write(source.toPath(), later.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
            for (int i = 0; i < 200 && !read(log).equals(lines + later); i++) {
                Thread.sleep(50);
            }
            assertEquals(lines + later, read(log));
            logcat.stop();
            assertEquals(LogcatHelper.Mode.IDLE, logcat.getMode());
            assertEquals(0, logcat.getStartTime());
        } finally {
            source.delete();
        }
    }

    /** Whether a LogcatHelper reader thread runs. */
    private static boolean readerRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(LogcatHelper.class.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
