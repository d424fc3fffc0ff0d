/*
 * Static helpers that ask the system's ActivityManager and PackageManager about this app and
 * others. They cover foreground state, the top task's package or activity, process names by pid,
 * installed packages, version data, manifest meta-data and text dumps. Most methods get the
 * ActivityManager through getActivityManager and scan the list of running processes or tasks,
 * comparing names with the package name from the Context. The class has no fields, so each call
 * queries the system afresh. Failed package lookups give 0 or null rather than an exception, and
 * the print methods send one line per app to Tracer.
 */
package aljx.android.util.info;

import aljx.android.util.OsVersionHelper;
import aljx.android.util.debug.DumpUtils;
import aljx.java.util.debug.Dumper;
import aljx.java.util.debug.Tracer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Process;
import android.util.StringBuilderPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppInfoHelper {

	public static ActivityManager getActivityManager(Context context) {
		return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	/**
	 * Whether application is currently in foreground or not.
	 */
	public static boolean isAppOnForeground(Context context) {
		// A null process list is treated as not being in the foreground.
		List<RunningAppProcessInfo> appProcesses = getActivityManager(context).getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		final String packageName = context.getPackageName();
		for (RunningAppProcessInfo appProcess : appProcesses) {
			// Both tests must pass, so a foreground secondary process named like
			// "com.example:sync" does not match the package "com.example".
			if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& appProcess.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	public static String getTopPackage(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// From Lollipop on, getRunningTasks reports only the caller's own tasks, so the first
		// foreground process of the running process list is used instead, or null when none is.
		if (OsVersionHelper.have(Build.VERSION_CODES.LOLLIPOP)) {
			List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
			for (RunningAppProcessInfo info : appProcesses) {
				if (info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return info.processName;
				}
			}
			return null;
		} else {
			// Before Lollipop the most recent task is asked for, and the package of its top
			// activity is taken as the top package.
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
			return runningTaskInfos.get(0).topActivity.getPackageName();
		}
	}

	public static String getTopActivity(Context context) {
		// There is no version check here, unlike getTopPackage, so this always reads the first
		// task that getRunningTasks returns.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = getActivityManager(context).getRunningTasks(1);
		return runningTaskInfos.get(0).topActivity.getClassName();
	}

	public static String getRunningTasksDump(Context context) {
		// Asks for up to 1000 tasks and lets Dumper.dump turn the list into text.
		return Dumper.dump(getActivityManager(context).getRunningTasks(1000));
	}

	public static boolean isTopActivity(Context context, Class<? extends Activity> clazz) {
		String topActivity = getTopActivity(context);
		String check = clazz.getName();
		// The comparison uses the fully qualified class name, such as "com.example.MainActivity".
		return ((topActivity == null) ? false : check.equals(topActivity));
	}

	/**
	 * Whether the name of the process with pid {@link #myPid()} equals the package name.
	 */
	public static boolean isMainProcess(Context context) {
		// If no running process has this pid, getAppName returns "", so the result is false rather
		// than an exception.
		return getAppName(context, myPid()).equals(context.getPackageName());
	}

	public static String getAppName(Context context) {
		return getAppName(context, myPid());
	}

	public static int myPid() {
		return Process.myPid();
	}

	/**
	 * Get the process name of the running application with the given pid
	 *
	 * @param pid     Pid of application
	 * @return the process name, or an empty string if none matches
	 */
	public static String getAppName(Context context, int pid) {
		String result = "";
		ActivityManager activityManager = getActivityManager(context);
		List<RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
		// The scan does not stop at a match, so if a pid is listed more than once the last entry
		// wins.
		for (RunningAppProcessInfo appProcess : runningApps) {
			if (appProcess.pid == pid) {
				result = appProcess.processName;
			}
		}
		return result;
	}

	public static void printAllRunningAppNames(Context context) {
		List<RunningAppProcessInfo> runningApps = getActivityManager(context).getRunningAppProcesses();
		CharSequence appLabel = null;
		PackageManager packageManager = context.getPackageManager();
		for (RunningAppProcessInfo appProcess : runningApps) {
			try {
				// The process name is used as a package name, so a name like "com.example:remote"
				// fails the lookup and its label is logged as null.
				appLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(appProcess.processName,
						PackageManager.GET_META_DATA));
			} catch (Exception e) {
				appLabel = null;
			}
			Tracer.print("app: process = " + appProcess.processName + " label = " + appLabel);
		}
	}

	public static ArrayList<String> getPackages(Context context) {
		ArrayList<String> list = new ArrayList<String>();
		PackageManager packageManager = context.getPackageManager();
		// Only the package names are kept, even though the query asks for meta-data.
		List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo info : packages) {
			list.add(info.packageName);
		}
		return list;
	}

	public static void printInstalledAppNames(Context context) {
		PackageManager packageManager = context.getPackageManager();
		List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
		Intent launchIntent = null;
		for (ApplicationInfo info : packages) {
			try {
				// getLaunchIntentForPackage gives null for a package with no launcher activity,
				// and that null is printed as is.
				launchIntent = packageManager.getLaunchIntentForPackage(info.packageName);
			} catch (Exception e) {
			}
			Tracer.print("app: package = " + info.packageName + "; launch activity = " + launchIntent);
		}
	}

	public static void killPackage(Context context, String packageName) {
		// Only background processes of the package are killed, and the caller needs the
		// KILL_BACKGROUND_PROCESSES permission.
		getActivityManager(context).killBackgroundProcesses(packageName);
	}

	public static int getVersionCode(Context context) {
		// Stays 0 when the package lookup throws, so callers cannot tell a failure from a real
		// version code of 0.
		int versionCode = 0;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			Tracer.e("Unable to get app version code", e);
		}
		return versionCode;
	}

	public static String getVersionName(Context context) {
		// Stays null when the package lookup throws.
		String versionName = null;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			Tracer.e("Unable to get app version name", e);
		}
		return versionName;
	}

	public static String getFullInfo(Context context) {
		// Only the device info is returned, with a newline added at the end.
		String res = DeviceInfoHelper.getFullInfo(context);

		res += "\n";

		return res;
	}

	// list running Services
	public String dumpRunningServices(Context context) {
		String res = "";
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE puts no practical limit on the count, and each service's toString is
		// joined on without a separator.
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			res += service;
		}
		return res;
	}

	public static HashMap<String, Object> getAppMetadata(Context context) {
		return getAppMetadata(context, context.getPackageName());
	}

	/**
	 * Returns null when the package is unknown or has no meta-data; otherwise the meta-data Bundle
	 * is converted into a HashMap.
	 */
	private static HashMap<String, Object> getAppMetadata(Context context, String pkg) {
		ApplicationInfo app = null;
		try {
			final PackageManager pm = context.getPackageManager();
			app = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			return null;
		}
		if (app != null && app.metaData != null) {
			return DumpUtils.ConvertCollections.toHashMap(app.metaData);
		} else {
			return null;
		}
	}

	public static String dumpApplicationInfo(Context context) {
		return dumpApplicationInfo(context, context.getPackageName());
	}

	private static String dumpApplicationInfo(Context context, String pkg) {
		ApplicationInfo app = null;
		try {
			final PackageManager pm = context.getPackageManager();
			// the flags whose data the dump shows; all flags set would include match filters
			app = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
		} catch (NameNotFoundException e) {
			return null;
		}
		if (app == null) {
			return null;
		}

		StringBuilder res = new StringBuilder();

		StringBuilderPrinter sbp = new StringBuilderPrinter(res);
		// ApplicationInfo.dump writes its fields into res through the printer with an empty
		// prefix, and the meta-data dump is added after it.
		app.dump(sbp, "");

		res.append(" metadata = ").append(Dumper.dump(app.metaData));

		return res.toString();
	}

}
