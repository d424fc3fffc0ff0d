/*
 * Reads and writes a WAV file through a RandomAccessFile laid out as a 44-byte RIFF header
 * followed by audio data. The header-writing constructors lay down a header with zero size fields,
 * write appends data after it, and one of the close methods patches the RIFF size at offset 4 and
 * the data size at offset 40 before closing. The single-name constructor instead opens a file and
 * positions the pointer just past the header for reading or writing. Either close method ends use
 * of the object.
 */
package aljx.java.util.file;

import aljx.java.util.debug.Tracer;

import java.io.IOException;
import java.io.RandomAccessFile;

public class WavFile {

	public static final int TEN_MB_IN_BYTES = 10 * 1024 * 1024;
	
    /**
     * Format codes written into the header's 16-bit format field.
     */
    public static final short FORMAT_PCM = 1;
    public static final short FORMAT_ALAW = 6;
    public static final short FORMAT_ULAW = 7;

    private RandomAccessFile mFile = null;

    /**
     * Mode "rw" creates the file when it is absent. On failure the file is closed and the original
     * exception is rethrown.
     */
    public WavFile(String filename) throws IOException {
        try {
            mFile = new RandomAccessFile(filename, "rw");
            mFile.seek(44);
        } catch (IOException e) {
            if (mFile != null) {
                try {
                    mFile.close();
                } catch (IOException e1) {
                }
                mFile = null;
            }
            throw e;
        }
    }

    public WavFile(String filename, short numChannels, int sampleRate,
            short bitsPerSample) throws IOException {
        this(filename, FORMAT_PCM, numChannels, sampleRate, bitsPerSample);
    }

    public WavFile(String filename, short format, short numChannels,
            int sampleRate, short bitsPerSample) throws IOException {
        try {
            mFile = new RandomAccessFile(filename, "rw");
            createHeader(format, numChannels, sampleRate, bitsPerSample);
        } catch (IOException e) {
            if (mFile != null) {
                try {
                    mFile.close();
                } catch (IOException e1) {
                }
                mFile = null;
            }
            throw e;
        }
    }

    public void close(int size) throws IOException {
        try {
            mFile.seek(4);
            // Here size is the number of data bytes, and the RIFF size covers everything after its
            // first 8 bytes: for 1000 data bytes it writes 1036.
            writeInt(mFile, size + 44 - 8);

            mFile.seek(40);
            writeInt(mFile, size + 44 - 44);
        } catch (IOException e) {
            Tracer.e(e);
            // The file is closed even when the header update fails, and that error reaches the caller.
            mFile.close();
            throw e;
        }
        mFile.close();
    }

    /**
     * The data size is taken from the file length instead of being passed in: a 1044-byte file
     * gives 1000 data bytes and a RIFF size of 1036. Both values are cast to int.
     */
    public void close() throws IOException {
        try {
            // data size is the file size without the 44-byte header
            long dataSize = mFile.getChannel().size() - 44;

            mFile.seek(4);
            writeInt(mFile, (int) (dataSize + 44 - 8));

            mFile.seek(40);
            writeInt(mFile, (int) dataSize);
        } catch (IOException e) {
        	Tracer.e(e);
        	mFile.close();
        	throw e;
        }

        mFile.close();
    }

    public void write(byte[] buffer, int offsetInBuffer, int bytesInBuffer) throws IOException {
        mFile.write(buffer, offsetInBuffer, bytesInBuffer);
    }

    public int read(byte[] buffer, int offsetInBuffer, int bytesInBuffer) throws IOException {
        return mFile.read(buffer, offsetInBuffer, bytesInBuffer);
    }

    /**
     * setLength(0) truncates any existing content. The header then holds the chunk tags, a 16-byte
     * fmt chunk, and zero placeholders for both sizes, leaving the pointer at byte 44. For 44100
     * Hz, 2 channels and 16 bits, the byte rate is 44100*2*16/8 = 176400 and the block align is
     * 2*16/8 = 4.
     */
    private void createHeader(short format, short numChannels, int sampleRate,
            short bitsPerSample) throws IOException {
        mFile.setLength(0);
        mFile.writeBytes("RIFF");
        writeInt(mFile, 0);
        mFile.writeBytes("WAVE");
        mFile.writeBytes("fmt ");
        writeInt(mFile, 16);
        writeShort(mFile, format);
        writeShort(mFile, numChannels);
        writeInt(mFile, sampleRate);
        writeInt(mFile, sampleRate * numChannels * bitsPerSample / 8);
        writeShort(mFile, (short) (numChannels * bitsPerSample / 8));
        writeShort(mFile, bitsPerSample);
        mFile.writeBytes("data");
        writeInt(mFile, 0);
    }

    /**
     * Writes the value little-endian. RandomAccessFile.write(int) keeps only the low 8 bits, so
     * 0x12345678 is written as 78 56 34 12.
     */
    private void writeInt(RandomAccessFile file, int value) throws IOException {
        file.write(value >> 0);
        file.write(value >> 8);
        file.write(value >> 16);
        file.write(value >> 24);
    }

    private void writeShort(RandomAccessFile file, short value) throws IOException {
        file.write(value >> 0);
        file.write(value >> 8);
    }
}
