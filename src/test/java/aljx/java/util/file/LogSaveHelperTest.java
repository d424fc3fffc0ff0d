/*
 * Checks that LogSaveHelper, given a 10-byte cap, moves a log that has grown past the cap to
 * old.txt and continues in a fresh log.txt.
 */
package aljx.java.util.file;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;

public class LogSaveHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rotatesOnceOverTheCap() throws IOException {
        File dir = tmp.getRoot();
        LogSaveHelper.setSettings(dir, "log.txt", "old.txt", 10);
        LogSaveHelper.write("12345678");
        // After this write the log holds 16 bytes, past the cap of 10, so the next write starts a
        // new log.txt while old.txt keeps both earlier writes, rotated only once.
        LogSaveHelper.write("9abcdefg");
        LogSaveHelper.write("next");
        // Closed before reading so any buffered output reaches log.txt.
        LogSaveHelper.closeLogFileStream();
        assertEquals("123456789abcdefg", FileHelper.readFile(new File(dir, "old.txt")));
        assertEquals("next", FileHelper.readFile(new File(dir, "log.txt")));
    }
}
