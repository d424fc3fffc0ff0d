/*
 * Tells whether a named permission is granted to the calling process or to this app, via
 * checkCallingOrSelfPermission.
 */
package aljx.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionHelper
{
	public static boolean hasPermission(Context context, String permission)
	{
		int checkResult = context.checkCallingOrSelfPermission(permission);
		return checkResult == PackageManager.PERMISSION_GRANTED;
	}
}
