/*
 * Maps each format constant to its lowercase logcat -v argument, which LogcatHelper passes when it
 * launches logcat.
 */
package aljx.android.util.log;

public enum LogOutputFormat {
	BRIEF,
	PROCESS,
	TAG,
	RAW,
	TIME,
	THREADTIME,
	LONG;
	
	public String getOutputFormat() {
		// BRIEF and any unmatched constant keep this value.
		String result = "brief";
		switch (this) {
		case BRIEF:
			break;
		case LONG:
			result = "long";
			break;
		case PROCESS:
			result = "process";
			break;
		case RAW:
			result = "raw";
			break;
		case TAG:
			result = "tag";
			break;
		case THREADTIME:
			result = "threadtime";
			break;
		case TIME:
			result = "time";
			break;
		default:
			break;
		
		}
		return result;
	}
}
