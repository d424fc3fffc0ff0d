/*
 * Compile-time switches for logging file operations and file filter logic, both off.
 */
package aljx.java.util.config;

public class DebugLogConfig
{
    public static final boolean PRINT_FILE_OPERATIONS = false;
    public static final boolean PRINT_FILE_FILTER_LOGIC = false;
}
