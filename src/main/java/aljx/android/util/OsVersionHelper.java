/*
 * Reports the device's API level and whether it is at least a given level.
 */
package aljx.android.util;

import android.os.Build;

public class OsVersionHelper
{
	public static boolean have(int osVersion)
	{
		return Build.VERSION.SDK_INT >= osVersion;
	}
	
	public static int osVersion()
	{
		return Build.VERSION.SDK_INT;
	}
}
