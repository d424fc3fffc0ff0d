/*
 * Checks AppFileHelper against Robolectric's app storage. The app directory is the parent of the
 * files directory. zipCache packs the cache directory's files, with paths relative to the cache
 * root, into cache.zip inside that same directory. getDatabaseDirFile returns the databases
 * directory, where a tmp.sqlite file is present afterwards.
 */
package aljx.android.util.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class AppFileHelperTest {

    @Test
    public void findsAppFoldersZipsTheCacheAndOpensTheTempDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File appDir = AppFileHelper.getAppDir(context);
        assertEquals(context.getFilesDir().getParentFile(), appDir);

        File cache = context.getCacheDir();
        Files.write(new File(cache, "log.txt").toPath(), "log".getBytes());
        // A nested folder checks that subdirectories are walked and that their entries get
        // slash-separated paths.
        new File(cache, "crash").mkdir();
        Files.write(new File(cache, "crash/1.dmp").toPath(), "dump".getBytes());
        File zip = AppFileHelper.zipCache(context);
        assertEquals(new File(cache, "cache.zip"), zip);
        HashSet<String> names = new HashSet<>();
        try (ZipFile zipFile = new ZipFile(zip)) {
            zipFile.stream().forEach(entry -> names.add(entry.getName()));
        }
        // Set equality means the zip holds exactly these two entries: no entry for the crash
        // directory itself and none for cache.zip, even though the zip is written inside the cache
        // it packs.
        assertEquals(new HashSet<>(Arrays.asList("log.txt", "crash/1.dmp")), names);

        File databases = AppFileHelper.getDatabaseDirFile(context);
        assertTrue(new File(databases, "tmp.sqlite").isFile());
        assertEquals(AppFileHelper.getDatabasesDir(context), databases);
    }
}
