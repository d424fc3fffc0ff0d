/*
 * Times code sections by the current thread's running time in milliseconds, not wall-clock time,
 * using one global set of static counters. start() stamps the beginning, and stop() adds the span
 * to the total and counts one launch.
 */
package aljx.android.util.debug;

import android.os.SystemClock;

public class Profiler {
	private static long launches;
	private static long totalDuration;
	private static long lastDuration;
	private static long lastStart;
	private static long lastStop;

	public static void reset() {
		lastStart = 0;
		lastStop = 0;
		launches = 0;
		totalDuration = 0;
	}

	public static void start() {
		lastStart = SystemClock.currentThreadTimeMillis();
	}

	public static void stop() {
		lastStop = SystemClock.currentThreadTimeMillis();
		// The span is taken from the latest start(), so start() must run before each stop().
		lastDuration = lastStop - lastStart;
		totalDuration += lastDuration;
		++launches;
	}

	public static double averageTime() {
		// With zero launches this divides 0.0 by 0.0 and returns NaN.
		return (double)totalDuration / (double)launches;
	}

	public static long getLaunches() {
		return launches;
	}

	public static long getTotalDuration() {
		return totalDuration;
	}

	public static long getLastDuration() {
		return lastDuration;
	}

	public static long getLastStart() {
		return lastStart;
	}

	public static long getLastStop() {
		return lastStop;
	}
}
