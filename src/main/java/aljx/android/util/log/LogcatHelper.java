/*
 * Captures logcat output into files through one shared, lazily built instance. startInit moves the
 * mode from IDLE to INIT, start moves it to RUNNED and launches a background thread if none is
 * referenced, and stop sets IDLE again. The thread runs logcat, then loops copying its output to
 * LogSaveHelper whenever the saving flag is on, sleeping a second between passes. It ends only
 * when logcat's output ends or an exception is thrown.
 */
package aljx.android.util.log;

import aljx.java.util.debug.Tracer;
import aljx.java.util.file.LogSaveHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class LogcatHelper implements ILogcat {
	
	/**
	 * Pause in milliseconds between copy passes that copied at most one buffer's worth.
	 */
	private static final long CAT_DELAY = 1000;
	private static final String[] PROG_ARRAY = {"logcat", "-v", LogOutputFormat.THREADTIME.getOutputFormat()};
	
	private static class SingletonHolder {
		public static final LogcatHelper HOLDER_INSTANCE = new LogcatHelper();
	}
	
	private final AtomicBoolean saveSystemLog = new AtomicBoolean(false);
	private final AtomicLong mStartTime = new AtomicLong(0);
	/**
	 * Set by prepareNewLogFile and cleared by the copy loop, which hands it once to
	 * LogSaveHelper.getLogFileStream.
	 */
	private final AtomicBoolean prepareNewLogFile = new AtomicBoolean(false);
	private final AtomicReference<String> packageFilter = new AtomicReference<String>();
	private final AtomicReference<Mode> mMode = new AtomicReference<Mode>(Mode.IDLE);
	
	private final Runnable logcatRunnable = new Runnable() {
		
		private final byte[] buf = new byte[10240];
		private InputStream mLogInputStream = null;
		private Process logcatProc;

		@Override
		public void run() {
			try {
				// The filter is read once when the thread begins, so a start that finds the thread
				// still referenced keeps the earlier filter.
				final String filter = packageFilter.get();
				if (filter != null) {
					// "filter:V" is a logcat filterspec that shows that tag at verbose priority, and
					// "*:S" silences every other tag.
					final String[] programArray = {"logcat", "-v", LogOutputFormat.THREADTIME.getOutputFormat(), filter + ":V", "*:S"};
					logcatProc = Runtime.getRuntime().exec(programArray);			
				} else {
					logcatProc = Runtime.getRuntime().exec(PROG_ARRAY);
				}
				mLogInputStream = logcatProc.getInputStream();
				// The thread keeps running after stop() and resumes copying when saving is enabled again
				while (true) {
					// Bytes left before the pass skips its sleep; e.g. reads of 6000 then 5000
					// bytes leave -760, so the next pass starts at once.
					int max = buf.length;
					// Copying goes on only while saving is on and LogSaveHelper yields a stream;
					// the new-file flag is read and cleared on each check.
					while (saveSystemLog.get() && LogSaveHelper.getLogFileStream(prepareNewLogFile.getAndSet(false)) != null) {
						final int readLen = mLogInputStream.read(buf);
						// A negative count means the logcat output ended, and so does this thread, so
						// that a later start runs a new logcat.
						if (readLen < 0) {
							return;
						}
						LogSaveHelper.write(buf, 0, readLen);
						max -= readLen;
						if (max < 0) {
							break;
						}
					}
					// Sleep unless more than a full buffer was copied in this pass
					if (max >= 0) {
						try {
							Thread.sleep(CAT_DELAY);
						} catch (final InterruptedException e) {
							Tracer.e(e);
						}
					}
				}
			} catch (final Exception e) {
				Tracer.e("error reading log", e);
			} finally {
				if (logcatProc != null) {
					logcatProc.destroy();
					logcatProc = null;
				}	
				if (mLogInputStream != null) {
					try {
						mLogInputStream.close();
						mLogInputStream = null;
					} catch (final IOException e) {
						mLogInputStream  = null;
						Tracer.e("error closing input stream", e);
					}
				}
				LogSaveHelper.closeLogFileStream();
				// Clearing the reference lets the next start create a fresh thread.
				mLogCheckThread = null;
			}
		}
	};
	
	/**
	 * Written by start and cleared by the thread when it ends.
	 */
	private Thread mLogCheckThread;
	
	public static LogcatHelper getInstance() {
		return SingletonHolder.HOLDER_INSTANCE;
	}
	
	@Override
	public void startInit() {
		// The atomic check makes a call in INIT or RUNNED throw and keeps concurrent callers from
		// both passing.
		if (!mMode.compareAndSet(Mode.IDLE, Mode.INIT)) {
			throw new IllegalStateException("Cannot start init from " + mMode.get() + " mode. Init available only in " + Mode.IDLE + " mode");
		}
	}
	
	@Override
	public void setSettings(File logFileDir, String filenamePrefix, String filenameSuffix) {
		// 8 MB max file size
		LogSaveHelper.setSettings(logFileDir, filenamePrefix, filenameSuffix, 8388608L);
	}
	
	@Override
	public void prepareNewLogFile() {
		prepareNewLogFile.set(true);
	}
	
	@Override
	public void start(String packageFilter) { 
		// Only INIT may start; the flag is set before the thread check so an already running copy
		// loop resumes.
		if (mMode.compareAndSet(Mode.INIT, Mode.RUNNED)) {
			this.packageFilter.set(packageFilter);
			saveSystemLog.set(true);
			mStartTime.set(System.currentTimeMillis());
			if (mLogCheckThread == null) {
				mLogCheckThread = new Thread(logcatRunnable);
				mLogCheckThread.setPriority(3);
				mLogCheckThread.start();
			}
		} else {
			throw new IllegalStateException("Cannot start from " + mMode.get() + " mode. Start available only in " + Mode.INIT + " mode");
		}
	}
	
	@Override
	public Mode getMode() {
		return mMode.get();
	}
	
	@Override
	public void stop() {
		// Clearing the flag ends the copy loop at its next check; a read already blocked still
		// writes what it gets.
		saveSystemLog.set(false);
		mMode.set(Mode.IDLE);
	}
	
	@Override
	public long getStartTime() {
		return mMode.get() == Mode.RUNNED ? mStartTime.get() : 0;
	}
	
	public enum Mode {
		IDLE,
		INIT,
		RUNNED
	}
	
}
