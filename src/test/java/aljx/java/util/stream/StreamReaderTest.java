/*
 * Checks that StreamReader turns bytes into text with non-ASCII characters intact, splits lines on
 * both CRLF and LF through a line filter, writes a stream to a file, and copies a file stream into
 * another stream.
 */
package aljx.java.util.stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class StreamReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsTextLinesAndCopiesStreams() throws IOException {
        // Both the accented letter and the check mark lie outside ASCII and must survive the round
        // trip through bytes.
        assertEquals("h\u00e9llo \u2713", StreamReader.streamToString(new StringInputStream("h\u00e9llo \u2713")));
        // a\r\nb\nc\n yields a, b and c with no empty line after the final newline; the predicate
        // then drops b.
        assertEquals(Arrays.asList("a", "c"),
                StreamReader.streamToStringList(new StringInputStream("a\r\nb\nc\n"), line -> !line.equals("b")));

        File file = tmp.newFile();
        StreamReader.streamToFile(new StringInputStream("xyz"), file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The copy keeps the bytes as they are, so decoding them as UTF-8 gives back xyz.
        StreamReader.transferStream(new FileInputStream(file), out);
        assertEquals("xyz", out.toString("UTF-8"));
    }
}
