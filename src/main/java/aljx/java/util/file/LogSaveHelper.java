/*
 * Appends log bytes to a file in a configured directory and rolls it over to a second name once it
 * grows past a size limit. setSettings stores the directory, both file names and the limit in
 * atomic references; these must be set before the first write, because the files are built from
 * them. Each write goes through getLogFileStream, which reopens or rotates the file as needed and
 * returns the shared stream. The stream and the current File are plain static fields shared by all
 * callers.
 */
package aljx.java.util.file;

import aljx.java.util.debug.Tracer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicReference;

public class LogSaveHelper {
    public static final int ONE_K = 1024;
    public static final int TEN_K = 10 * ONE_K;
    public static final long ONE_MB = ONE_K * ONE_K;

    private static final long EIGHT_MB = 8 * ONE_K * ONE_K;
    
    /**
     * The default limit is 8 * 1024 * 1024 = 8388608 bytes, used until setSettings replaces it.
     */
    private static final AtomicReference<Long> sMaxLogFileSize = new AtomicReference<Long>(EIGHT_MB);
    private static final AtomicReference<String> sLogFileName = new AtomicReference<String>();
    private static final AtomicReference<String> sOldLogFileName = new AtomicReference<String>();
    private static final AtomicReference<File> sLogFileDir = new AtomicReference<File>();
    private static File logFile;

    private static FileOutputStream mLogFileStream;

    public static void setSettings(File fileDir, String curLogFileName, String oldLogFileName, long maxLogSize) {
        sMaxLogFileSize.set(maxLogSize);
        sLogFileName.set(curLogFileName);
        sOldLogFileName.set(oldLogFileName);
        sLogFileDir.set(fileDir);
    }

    /**
     * Always returns true; when no stream could be opened, the bytes are not written. Each call is
     * flushed, so the data reaches the file before this method returns.
     */
    public static boolean write(byte[] buffer, int offset, int count) throws IOException {
        FileOutputStream fos = getLogFileStream(false);
        if (fos != null) {
            fos.write(buffer, offset, count);
            fos.flush();
        }
        return true;
    }

    public static void write(String log) throws IOException {
        byte[] buf = log.getBytes(Charset.forName("UTF-8"));
        write(buf, 0, buf.length);
    }

    /**
     * Rotation happens only when the file is strictly longer than the limit: with a limit of 1024,
     * a 1025-byte file rotates and a 1024-byte file does not. A true forceNew argument rotates
     * regardless of size.
     */
    public static FileOutputStream getLogFileStream(boolean forceNew) {
        if (!forceNew) {
            if (logFile != null && logFile.length() > sMaxLogFileSize.get()) {
                closeLogFileStream();

                prepareLogFile();
                initLogWriter();
            }
        } else {
            closeLogFileStream();

            prepareLogFile();
            initLogWriter();
        }

        // This is reached on the first call, and after a close, so the file is opened in append
        // mode without rotating.
        if (mLogFileStream == null || logFile == null) {
            initLogWriter();
        }

        return mLogFileStream;
    }

    /**
     * Both fields are reset even when close fails, so the next getLogFileStream call opens a fresh
     * stream.
     */
    static public void closeLogFileStream() {
        if (mLogFileStream != null) {
            try {
                mLogFileStream.close();
                mLogFileStream = null;
                logFile = null;
            } catch (IOException e) {
                mLogFileStream = null;
                logFile = null;
                Tracer.e("error closing output stream", e);
            }
        }
    }

    /**
     * When the current file exists, any file with the old name is deleted first and the current
     * file is renamed to the old name. An empty file is then created under the current name. At
     * most one previous log is kept.
     */
    private static File prepareLogFile() {
        File file = null;

        try {
            file = new File(sLogFileDir.get(), sLogFileName.get());
            if (file.exists()) {
                File currentFile = new File(sLogFileDir.get(), sLogFileName.get());

                File oldLogsFile = new File(sLogFileDir.get(), sOldLogFileName.get());
                if (oldLogsFile.exists()) {
                    oldLogsFile.delete();
                }

                currentFile.renameTo(oldLogsFile);
            }

            file = new File(sLogFileDir.get(), sLogFileName.get());
            file.createNewFile();

        } catch (IOException e) {
            Tracer.e(e);
        }

        return file;
    }

    /**
     * Creates the file when it is missing and returns the File even if creation failed with an
     * IOException.
     */
    private static File getLogFile() {
        File file = null;

        try {
            file = new File(sLogFileDir.get(), sLogFileName.get());
            if (!file.exists()) {
                file.createNewFile();
            }

        } catch (IOException e) {
            Tracer.e(e);
        }

        return file;
    }

    /**
     * Append mode keeps the content already in the file. If opening fails, the exception is only
     * logged and the stream stays unset.
     */
    private static void initLogWriter() {
        try {
            logFile = getLogFile();
            mLogFileStream = new FileOutputStream(logFile, true);
        } catch (IOException e) {
            Tracer.e(e);
        }
    }
}
