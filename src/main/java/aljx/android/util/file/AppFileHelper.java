/*
 * Finds the app's private, external-storage and ANR trace locations, then copies, deletes or zips
 * files in them. Most directory getters derive their paths from the context's files dir. Copy and
 * zip failures are logged through Tracer and are not rethrown. The nested temporary SQLite helper
 * only makes sure a database file exists, so that the databases directory can be read from its
 * path.
 */
package aljx.android.util.file;

import aljx.java.util.debug.Tracer;
import aljx.java.util.file.FileHelper;
import aljx.java.util.text.TextHelper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class AppFileHelper {

	public static final String DIR_DATABASES = "databases";
	public static final String DIR_SHARED_PREFS = "shared_prefs";
	public static final String CACHE_ZIP = "cache.zip";
	public static final String LOGS_ZIP_FILE_NAME = "logs.zip";
	public static final String LOG = "android_log.txt";
	public static final String LOG_OLD = "android_log_old.txt";
	public static final String ANR_LOG = "anr.txt";
	public static final String CRASH_DMP_FORMAT = ".dmp";
	public static final String CRASH_ZIP_FILE_NAME = "crash.zip";

	/**
	 * Returns the parent of the files dir, for example /data/data/<pkg>/files gives
	 * /data/data/<pkg>. When the context gives no files dir, the expected path is used instead,
	 * and the method throws if that path is absent.
	 */
	public static File getAppDir(Context context) {
		File filesDir = context.getFilesDir();
		if (filesDir == null) {
			filesDir = new File(getExpectedFilesDir(context));
			if (!filesDir.exists()) {
				throw new IllegalStateException("No files dir! No access to " + filesDir);
			}
		}
		return filesDir.getParentFile();
	}

	public static File getAnrFile() {
		// Uses the runtime's stack-trace-file property when it is set and non-empty, and otherwise
		// falls back to the fixed traces path.
		String path = System.getProperty("dalvik.vm.stack-trace-file");
		if (TextHelper.isEmpty(path)) {
			path = "/data/anr/traces.txt";
		}
		return new File(path);
	}

	public static File getAnrDir() {
		return getAnrFile().getParentFile();
	}

	private static String getExpectedFilesDir(Context context) {
		return "/data/data/" + context.getPackageName() + "/files/";
	}

	public static File getDatabasesDir(Context context) {
		return new File(getAppDir(context), DIR_DATABASES);
	}

	public static File getSharedPrefsDir(Context context) {
		return new File(getAppDir(context), DIR_SHARED_PREFS);
	}

	/**
	 * Returns the file's absolute path whether or not it existed or was deleted. Returns null when
	 * storage is unmounted or the name is null or empty.
	 */
	public static String deleteExternalAppFile(Context context, final String fileName) {
		File extStorDir = getExternalAppDir(context);
		if (extStorDir != null && fileName != null && fileName.length() > 0) {
			File file = new File(extStorDir, fileName);
			if (file.exists()) {
				file.delete();
			}
			return file.getAbsolutePath();
		}
		return null;
	}

	public static File getExternalAppDir(Context context) {
		File ret = null;
		// Returns null when external storage is not mounted; otherwise the returned directory is
		// named after the package at the storage root.
		if (isExternalStorageMounted()) {
			ret = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
			if (!ret.exists() || !ret.isDirectory()) {
				ret.mkdir();
			}
		}
		return ret;
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Returns the cache dir whether or not the trace file existed or the copy worked, so callers
	 * cannot tell from the result that anr.txt was written.
	 */
	public static File saveAnrToCache(Context context) {
		File cacheDir = context.getCacheDir();
		try {
			File file = getAnrFile();
			if (file.exists() && file.isFile()) {
				FileHelper.copyFile(file, new File(cacheDir, ANR_LOG));
			}
		} catch (final Exception e) {
			Tracer.e("Filed copy file", e);
		}
		return cacheDir;
	}

	public static void copyToExternalStorageFromCache(Context context, String[] files) {
		// Each name is copied on its own, so a failure is logged and the loop moves on to the next
		// name.
		for (String path : files) {
			try {
				File cacheFile = new File(context.getCacheDir(), path);
				File storageFile = new File(getExternalAppDir(context), path);
				FileHelper.copyFile(cacheFile, storageFile);
			} catch (Exception e) {
				Tracer.e(e);
			}
		}
	}

	public static String[] getAllPackagesDirs(Context context) {
		// Going up two levels from the files dir gives the directory that holds every package's
		// data dir, for example /data/data.
		String parentPath = context.getFilesDir().getParentFile().getParent();
		StringBuilder sb = new StringBuilder();
		List<ApplicationInfo> appsList = context.getPackageManager()
				.getInstalledApplications(PackageManager.GET_META_DATA);
		if (appsList != null) {
			int appsCount = appsList.size();
			String[] dirsPackagesArray = new String[appsCount];
			// One builder is cleared and reused for each entry, which gives one
			// "<parent>/<packageName>" string per installed app, in the order of the list.
			for (int i = 0; i < appsCount; i++) {
				sb.setLength(0);
				sb.append(parentPath).append(File.separator).append(appsList.get(i).packageName);
				dirsPackagesArray[i] = sb.toString();
			}
			return dirsPackagesArray;
		}
		return null;
	}

	public static File getAllApkDir() {
		return new File("/data/app/");
	}
	/**
	 * Creates no tables and has no upgrade steps; it exists so that a tmp.sqlite file gets created
	 * in the databases directory.
	 */
	public static class TmpOpenHelper extends SQLiteOpenHelper {
		//Информация о БД
		public static final String DATABASE_NAME = "tmp.sqlite";
		public static final int DATABASE_VERSION = 1;
		private static final AtomicReference<TmpOpenHelper> INSTANCE_REF = new AtomicReference<TmpOpenHelper>();

		private TmpOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Synchronized, so only one thread builds the shared helper. If the first open fails, the
		 * database is deleted and opened again once. If that also fails, null is stored and
		 * returned, so the next call tries again.
		 */
		public static synchronized TmpOpenHelper getInstance(Context context) {
			TmpOpenHelper openHelper = INSTANCE_REF.get();
			if (openHelper == null) {
				try {
					openHelper = new TmpOpenHelper(context);
					openHelper.getWritableDatabase();
				} catch (Exception e) {
					e.printStackTrace();
					context.deleteDatabase(DATABASE_NAME);
					openHelper = new TmpOpenHelper(context);
					try {
						openHelper.getWritableDatabase();
					} catch (Exception ex) {
						ex.printStackTrace();
						openHelper = null;
					}
				}
				INSTANCE_REF.set(openHelper);
			}
			return openHelper;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTables(db);
		}

		private void createTables(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public static File zipCache(Context context) {
		return zipCache(context, null, null);
	}
	public static File zipCache(Context context, FileFilter filter) {
		return zipCache(context, null, filter);
	}

	public static File zipCache(Context context, File zipFile) {
		return zipCache(context, zipFile, null);
	}
	/**
	 * With no target given, the zip is written to cache.zip inside the cache dir being zipped. Any
	 * failure is logged and returns null.
	 */
	public static File zipCache(Context context, File zipFile, FileFilter filter) {
		try {
			File cacheDir = context.getCacheDir();
			if (zipFile == null) {
				zipFile = new File(cacheDir, CACHE_ZIP);
			}
			FileHelper.zip(cacheDir, zipFile, filter);
			return zipFile;
		} catch (final Exception e) {
			Tracer.e("Filed zip files", e);
			return null;
		}
	}

	public static File getDatabaseDirFile(Context context) {
		// Opening the helper forces tmp.sqlite to exist, so getDatabasePath points into the real
		// databases directory, and its parent is returned.
		TmpOpenHelper oh = TmpOpenHelper.getInstance(context);
		SQLiteDatabase db = oh.getWritableDatabase();
		File tmpDbFile = getDatabaseFile(context, TmpOpenHelper.DATABASE_NAME);
		return tmpDbFile.getParentFile();
	}

	private static File getDatabaseFile(Context context, String dbName) {
		return context.getDatabasePath(dbName);
	}
}
