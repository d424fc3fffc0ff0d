/*
 * Collects bytes written through okio's BufferedSink interface in an in-memory
 * ByteArrayOutputStream, and getContent returns everything collected so far as one string. Byte
 * arrays, ByteStrings, okio Buffers, ByteBuffers and whole strings are appended in call order. The
 * typed-number writes, the Source writes and emit calls throw UnsupportedOperationException
 * instead. flush and close do nothing, so content stays readable after close, and outputStream()
 * hands out the same backing stream, so its writes also appear in getContent.
 */
package aljx.android.thirdparty.fake;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.BufferedSink;
import okio.ByteString;
import okio.Source;
import okio.Timeout;

public class SimpleBufferedSink implements BufferedSink
{
    /**
     * Every supported write appends here and nothing ever resets it, so getContent covers all
     * bytes since construction.
     */
    private final ByteArrayOutputStream stream = new ByteArrayOutputStream();

    public String getContent()
    {
        // Decodes with the platform default charset; text written with another charset may not
        // read back as written.
        return stream.toString();
    }

    @Override
    public BufferedSink write(ByteString byteString) throws IOException {
        stream.write(byteString.toByteArray());
        return this;
    }

    @Override
    public BufferedSink write(byte[] source) throws IOException {
        stream.write(source);
        return this;
    }

    @Override
    public BufferedSink write(byte[] source, int offset, int byteCount) throws IOException {
        stream.write(source, offset, byteCount);
        return this;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        // readByteArray removes byteCount bytes from source, so the caller's buffer shrinks by
        // exactly what was copied here.
        stream.write(source.readByteArray(byteCount));
    }

    @Override
    public long writeAll(Source source) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public BufferedSink write(Source source, long byteCount) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public BufferedSink writeUtf8(String string) throws IOException {
        // getBytes() encodes with the platform default charset, the same one getContent decodes
        // with.
        stream.write(string.getBytes());
        return this;
    }

    @Override
    public BufferedSink writeUtf8(String string, int beginIndex, int endIndex) throws IOException {
        return null;
    }

    @Override
    public BufferedSink writeUtf8CodePoint(int codePoint) throws IOException {
        return null;
    }

    @Override
    public BufferedSink writeString(String s, Charset charset) throws IOException {
        // Encodes with the charset given rather than the platform default.
        stream.write(s.getBytes(charset));
        return this;
    }

    @Override
    public BufferedSink writeString(String s, int beginIndex, int endIndex, Charset charset) throws IOException {
        return null;
    }

    @Override
    public BufferedSink writeByte(int b) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public BufferedSink writeShort(int s) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public BufferedSink writeShortLe(int i) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public BufferedSink writeInt(int i) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public BufferedSink writeIntLe(int i) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public BufferedSink writeLong(long v) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public BufferedSink writeLongLe(long v) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public BufferedSink writeDecimalLong(long v) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public BufferedSink writeHexadecimalUnsignedLong(long v) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public BufferedSink emitCompleteSegments() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public BufferedSink emit() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public OutputStream outputStream() {
        // The backing stream itself, not a copy: bytes written to it show up in getContent.
        return stream;
    }

    @Override
    public void flush() throws IOException {

    }

    @Override
    public Timeout timeout() {
        return null;
    }

    @Override
    public void close() throws IOException {

    }

    @Override
    public Buffer buffer() {
        return null;
    }

    /**
     * okio 3's property form of buffer(): there is no okio buffer here either.
     */
    @Override
    public Buffer getBuffer() {
        return buffer();
    }

    @Override
    public BufferedSink write(ByteString byteString, int offset, int byteCount) throws IOException {
        // offset and byteCount index into the ByteString's bytes; a range past its end makes the
        // stream's write throw IndexOutOfBoundsException.
        stream.write(byteString.toByteArray(), offset, byteCount);
        return this;
    }

    /**
     * Always open, as close does nothing.
     */
    @Override
    public boolean isOpen() {
        // Returns true even after close, since close never changes any state.
        return true;
    }

    /**
     * Takes all remaining bytes of source and returns their count.
     */
    @Override
    public int write(ByteBuffer source) throws IOException {
        // Copies from position to limit and advances position to limit; for position 2 and limit
        // 10 it writes 8 bytes and returns 8.
        byte[] bytes = new byte[source.remaining()];
        source.get(bytes);
        stream.write(bytes);
        return bytes.length;
    }
}
