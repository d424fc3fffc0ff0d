/*
 * Reads an input stream to its end and turns it into a string, a list of lines, a byte array,
 * another stream's content or a file, decoding text as UTF-8. The top-level methods delegate to
 * the nested class with the close flag set, so they always close the input, while the nested class
 * lets the caller keep it open. Each method closes in a finally block and swallows close failures,
 * so a read error still propagates while a close error never does.
 */
package aljx.java.util.stream;

import aljx.java.util.text.filter.StringFilter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Чтение потоков
 */
public class StreamReader {

    /**
     * Преобразует InputStream в строку.
     */
    public static String streamToString(InputStream inStream) throws IOException {
        return CloseControl.streamToString(inStream, true);
    }

    /**
     * Преобразует InputStream в список строк.
     */
    public static List<String> streamToStringList(InputStream inStream) throws IOException {
        return CloseControl.streamToStringList(inStream, null, true);
    }

    /**
     * Преобразует InputStream в список строк.
     */
    public static List<String> streamToStringList(InputStream inStream, StringFilter accepter) throws IOException {
        return CloseControl.streamToStringList(inStream, accepter, true);
    }

    /**
     * Использует <code>outStream.write(byte[])</code> для переноса данных.
     * Сам следит за закрытием потоков.
     */
    public static void transferStream(InputStream inStream, OutputStream outStream) throws IOException {
        CloseControl.transferStream(inStream, outStream, true);
    }

    /**
     * Преобразует данные в InputStream в массив байтов
     */
    public static byte[] streamToBytes(InputStream inStream) throws IOException {
        return CloseControl.streamToBytes(inStream, true);
    }

    /**
     * Преобразует данные inputStream в файл
     */
    public static void streamToFile(InputStream inStream, File file) throws IOException {
        CloseControl.streamToFile(inStream, file, true);
    }

    /**
     * Формат читателей потоков с возможностью управлять закрытием исходного потока
     */
    public static class CloseControl {

        private static final boolean PRINT_LOG = false;

        /**
         * Преобразует InputStream в строку.
         */
        public static String streamToString(InputStream inStream, boolean isClose) throws IOException {
            Writer writer = new StringWriter();

            // Text is decoded in chunks of up to 1024 chars until read returns -1, so an empty
            // stream yields an empty string.
            char[] buffer = new char[1024];
            try {
                // The wrapping reader is never closed, since closing it would close the input too;
                // isClose alone decides that.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                // Close failures are swallowed so they cannot replace the result or an exception
                // already thrown by reading.
                if (isClose)
                    try {
                        inStream.close();
                    } catch (Exception e) {
                    }
            }
            return writer.toString();
        }

        /**
         * Преобразует InputStream в список строк.
         */
        public static List<String> streamToStringList(InputStream inStream, boolean isClose) throws IOException {
            return streamToStringList(inStream, null, isClose);
        }

        /**
         * Переводит поток в список строк
         *
         * @param accepter - интерфейс, принимающий строки для списка
         */
        public static List<String> streamToStringList(InputStream inStream, StringFilter accepter, boolean isClose) throws IOException {
            List<String> retList = new ArrayList<>();

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
                String line;

                // readLine strips each line terminator, so "a\r\nb\n" yields [a, b]. A null
                // accepter keeps every line; otherwise lines the accepter rejects are dropped.
                while ((line = reader.readLine()) != null)
                    if (accepter == null || accepter.accept(line)) {
                        retList.add(line);
                    }

                // The list is returned from inside try, so the finally block still closes the
                // input before the caller gets the list.
                return retList;
            } finally {
                if (isClose)
                    try {
                        inStream.close();
                    } catch (Exception _ignore_e) {
                    }
            }
        }

        /**
         * Использует <code>outStream.write(byte[])</code> для переноса данных.
         * Сам следит за закрытием потоков.
         */
        public static void transferStream(InputStream inStream, OutputStream outStream, boolean isClose) throws IOException {
            try {
                // The whole input is buffered in memory and written in one call. When isClose is
                // true, streamToBytes has already closed the input before this finally block runs.
                byte[] b = streamToBytes(inStream, isClose);
                outStream.write(b, 0, b.length);
            } finally {
                if (isClose)
                    try {
                        inStream.close();
                    } catch (Exception _ignore_e) {
                    }

                // The output stream is closed whatever isClose says; the flag governs only the
                // input.
                try {
                    outStream.close();
                } catch (Exception _ignore_e) {
                }
            }
        }

        /**
         * Преобразует данные в InputStream в массив байтов
         */
        public static byte[] streamToBytes(InputStream inStream, boolean isClose) throws IOException {
            ByteArrayOutputStream bytesOutStream = new ByteArrayOutputStream(1024);

            byte[] buffer = new byte[1024];
            try {
                while (true) {
                    // Reads until a negative count marks end of stream, appending each chunk to a
                    // buffer that starts at 1024 bytes and grows as needed.
                    int bytesRead = inStream.read(buffer);
                    if (bytesRead < 0)
                        break;
                    bytesOutStream.write(buffer, 0, bytesRead);
                }
                return bytesOutStream.toByteArray();
            } finally {
                if (isClose)
                    try {
                        inStream.close();
                    } catch (Exception _ignore_e) {
                    }
                try {
                    // toByteArray has already copied the data, so closing the byte buffer
                    // afterwards does not affect the returned array.
                    bytesOutStream.close();
                } catch (Exception _ignore_e) {
                }
            }
        }

        /**
         * Преобразует данные inputStream в файл
         */
        public static void streamToFile(InputStream inStream, File file, boolean isClose) throws IOException {
            // An existing file is deleted first; if it is still there afterwards, the method stops
            // with IOException before reading anything.
            if (file.exists()) {
                file.delete();
            }
            if (file.exists())
                throw new IOException("Filed delete " + file);

            // The boolean result of createNewFile is not checked, because the FileOutputStream
            // below creates or truncates the file either way.
            file.createNewFile();

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);

                byte[] buffer = new byte[1024];

                // Copies in 1024-byte chunks until read reports end of stream, writing each chunk
                // straight to the file.
                while (true) {
                    int bytesRead = inStream.read(buffer);
                    if (bytesRead <= 0)
                        break;
                    fos.write(buffer, 0, bytesRead);
                }
            } finally {
                if (isClose)
                    try {
                        inStream.close();
                    } catch (Exception e) {
                    }
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
