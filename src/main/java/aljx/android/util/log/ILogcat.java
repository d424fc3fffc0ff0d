/*
 * Contract for capturing logs to files: init, file settings, filtered start, stop, and mode and
 * start-time queries.
 */
package aljx.android.util.log;

import java.io.File;

public interface ILogcat {
	
	public void startInit();
	
	public void setSettings(File logFilesDir, String filename, String extension);
	
	public void prepareNewLogFile();
	
	public void start(String packageFilter);
	
	public void stop();
	
	public LogcatHelper.Mode getMode();
	
	public long getStartTime();
	
}
