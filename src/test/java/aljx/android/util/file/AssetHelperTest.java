/*
 * Tests how AssetHelper reads string resources and assets. Before each test, a small APK with two
 * files under assets/ is written to a temporary folder and added to the application's
 * AssetManager, so the helper reads real asset entries. The tests cover lookup of a string by
 * resource name, whole-file reads as text, lines and bytes, a missing file, and the asset listing.
 */
package aljx.android.util.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixravo.magicdress.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AssetHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /** The assets as the host serves them: from an APK added to the app's AssetManager. */
    @Before
    public void addAssets() throws Exception {
        File apk = tmp.newFile("assets.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // Entries need the assets/ prefix so the AssetManager serves them as notes.txt and
            // sounds/ding.txt.
            zip.putNextEntry(new ZipEntry("assets/notes.txt"));
            zip.write("first line\nsecond line\n".getBytes());
            zip.putNextEntry(new ZipEntry("assets/sounds/ding.txt"));
            zip.write("ding".getBytes());
        }
        context.getAssets().addAssetPath(apk.getPath());
    }

    @Test
    public void readsAssetsAndStringResources() {
        // getString finds a string by its resource name, so it must equal the value fetched
        // through the generated id.
        assertEquals(context.getString(R.string.what_colours), new AssetHelper().getString(context, "what_colours"));
        // An unknown name yields an empty string, not an exception.
        assertEquals("", new AssetHelper().getString(context, "no_such_string"));
        assertEquals("first line\nsecond line\n", AssetHelper.getFileString(context, "notes.txt"));
        // The file is split on line breaks, and no empty third element follows the final newline.
        assertEquals(Arrays.asList("first line", "second line"), AssetHelper.getFileStrings(context, "notes.txt"));
        assertArrayEquals("ding".getBytes(), AssetHelper.getFileContent(context, "sounds/ding.txt"));
        // A missing asset gives null, not an empty array.
        assertNull(AssetHelper.getFileContent(context, "missing.txt"));
    }

    @Test
    public void listsEachAssetOnce() throws Exception {
        String list = AssetHelper.getAssetList(context);
        // A limit of -1 keeps trailing pieces, so two pieces means notes.txt appears exactly once
        // in the listing.
        assertEquals(2, list.split("notes.txt", -1).length);
        // Files are listed as "[F] : " followed by their path under assets and a newline.
        assertTrue(list.contains("[F] : sounds/ding.txt\n"));
    }
}
