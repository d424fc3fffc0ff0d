/*
 * Compares the current thread's id with the id of the main Looper's thread, either throwing when
 * they differ or returning the comparison as a boolean.
 */
package aljx.android.util.thread;

import android.os.Looper;

/**
 * @remark 线程工具类
 */
public class ThreadUtils {
	/**
	 * 检查是否是在主线程(UI线程)
	 */
	public static void checkIsMainThread() {
		long mainThreadID = Looper.getMainLooper().getThread().getId();
		long currentThreadID = Thread.currentThread().getId();
		if (currentThreadID != mainThreadID) {
			// The message carries the process id and both thread ids to help identify the
			// offending caller.
			throw new RuntimeException("Try to perform main thread action from wrong thread. pid = " + android.os.Process.myPid()
					+ "current tid = " + currentThreadID + " main tid = " + mainThreadID);
		}
	}

	/**
	 * 是否是在主线程(UI线程)
	 */
	public static boolean isMainThread() {
		long mainThreadID = Looper.getMainLooper().getThread().getId();
		long currentThreadID = Thread.currentThread().getId();
		return currentThreadID == mainThreadID;
	}
}
