/*
 * Writes four samples of mono 16-bit audio through WavFile, checks each little-endian header field
 * at its fixed offset, and reads the samples back through the reading constructor.
 */
package aljx.java.util.file;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class WavFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesHeaderAndSamples() throws IOException {
        File file = new File(tmp.getRoot(), "a.wav");
        WavFile wav = new WavFile(file.getPath(), (short) 1, 16000, (short) 16);
        // Offset 1 and length 4 skip the leading 9, so only the bytes 1, 2, 3 and 4 become sample
        // data.
        wav.write(new byte[]{9, 1, 2, 3, 4}, 1, 4);
        wav.close();

        byte[] bytes = Files.readAllBytes(file.toPath());
        ByteBuffer header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // 48 bytes is a 44-byte header followed by the 4 data bytes.
        assertEquals(48, bytes.length);
        assertEquals("RIFF", new String(bytes, 0, 4, StandardCharsets.US_ASCII));
        assertEquals("WAVEfmt ", new String(bytes, 8, 8, StandardCharsets.US_ASCII));
        assertEquals("data", new String(bytes, 36, 4, StandardCharsets.US_ASCII));
        // The RIFF size leaves out the tag and this field itself: 48 - 8 = 40.
        assertEquals(40, header.getInt(4));
        assertEquals(WavFile.FORMAT_PCM, header.getShort(20));
        assertEquals(1, header.getShort(22));
        assertEquals(16000, header.getInt(24));
        // Byte rate is sample rate × channels × bytes per sample, 16000 × 1 × 2 = 32000; the block
        // align at offset 32 is 1 × 2 = 2.
        assertEquals(32000, header.getInt(28));
        assertEquals(2, header.getShort(32));
        assertEquals(16, header.getShort(34));
        // The data chunk size counts only the four sample bytes.
        assertEquals(4, header.getInt(40));

        WavFile again = new WavFile(file.getPath());
        byte[] samples = new byte[4];
        // The reading constructor starts past the header, so the first read returns the samples
        // and not header bytes.
        assertEquals(4, again.read(samples, 0, 4));
        again.close(4);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, samples);
    }
}
