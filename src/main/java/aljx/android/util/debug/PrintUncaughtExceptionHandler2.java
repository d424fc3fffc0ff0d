/*
 * Logs an uncaught exception from any thread to Android's error log, then throws a
 * RuntimeException wrapping it. dump turns the throwable into text: its toString, its stack frames
 * and its cause chain, followed recursively. A shared list of objects being dumped stops the
 * recursion at cycles. The text is logged in chunks of at most 4000 characters, with start and end
 * markers when more than one chunk is needed.
 */
package aljx.android.util.debug;

import android.util.Log;

import java.util.ArrayList;

public class PrintUncaughtExceptionHandler2 implements Thread.UncaughtExceptionHandler {
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		try {
			safeLog("UncaughtException", String.format("uncaughtException %s(%d) \n%s", t.getName(), t.getId(), dump(e)));
		} catch (Exception e2) {
			throw new RuntimeException(e);
		} finally {
			// The finally block runs after both the try and the catch, so the handler always ends
			// by throwing here.
			throw new RuntimeException(e);
		}
	}

	private static final int LOG_CHUNK_SIZE = 4000;

	private void safeLog(String tag, String text) {
		// Ceiling division: 8001 characters gives 2 + 1 = 3 chunks, while 8000 gives exactly 2.
		int numberOfLines = text.length() / LOG_CHUNK_SIZE + (text.length() % LOG_CHUNK_SIZE == 0 ? 0 : 1);
		if (numberOfLines > 1) {
			Log.e(tag, "=====start=====(size = " + text.length() + " lines = " + numberOfLines + ")\n");
		}
		// Each chunk ends at min(length, start + 4000), so the last chunk may be shorter. Empty
		// text logs nothing.
		for (int lineIndex = 0, length = text.length(); lineIndex < length; lineIndex += LOG_CHUNK_SIZE) {
			Log.e(tag, text.substring(lineIndex, Math.min(length, lineIndex + LOG_CHUNK_SIZE)));
		}
		if (numberOfLines > 1) {
			Log.e(tag, "=====end=====");
		}
	}

	public String dump(Object o) {
		return dump(o, new ArrayList());
	}

	// The stack holds the objects currently being dumped, so cycles are reported instead of recursing forever.
	public String dump(Object o, ArrayList<Object> stack) {
		if (o == null)
			return "null";
		for (Object entry : stack) {
			if (entry == o) {
				return String.format("duplicate %s@%s", o.getClass().getName(), Integer.toHexString(o.hashCode()));
			}
		}
		if (o == stack) {
			return String.format("duplicate %s@%s", o.getClass().getName(), Integer.toHexString(o.hashCode()));
		}
		stack.add(o);
		String s = dumpImpl(o, stack);
		// Removing the object afterwards keeps only the current recursion chain in the list.
		stack.remove(o);
		if (s == null) {
			return o.toString();
		}
		return s;
	}

	private String dumpImpl(Object o, ArrayList<Object> stack) {
		Throwable throwable = (Throwable) o;
		StringBuilder sb = new StringBuilder();
		String message = null;
		try {
			// If toString throws, message stays null and "null" is appended instead.
			message = String.valueOf(throwable.toString());
		} catch (Throwable ignore) {
		}
		sb.append(message).append('\n');
		StackTraceElement[] stackTraceElements = null;
		try {
			stackTraceElements = throwable.getStackTrace();
		} catch (Throwable ignore) {
		}
		if (stackTraceElements == null) {
			sb.append("null").append('\n');
		} else {
			for (StackTraceElement stackTraceElement : stackTraceElements) {
				sb.append(stackTraceElement.toString()).append('\n');
			}
		}
		Throwable cause = null;
		try {
			cause = throwable.getCause();
		} catch (Throwable ignore) {
		}
		// A throwable that is its own cause is skipped here. Longer cycles are caught by the list
		// check in dump.
		if (cause != null && cause != throwable) {
			sb.append("Caused by: ").append('\n').append(dump(cause, stack));
		}
		return sb.toString();
	}
}
