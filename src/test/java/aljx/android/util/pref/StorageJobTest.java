/*
 * Checks that Storage writes each supported value type to the named SharedPreferences file, and
 * that a second Storage over the same name reads them back, including a list stored through Gson.
 * It then writes to the preferences directly to show that a value once read is served from that
 * instance's cache. Finally it checks that remove drops the key for good.
 */
package aljx.android.util.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savedValuesAreReadBackAndCached() {
        Storage storage = new Storage(app, "settings");
        // TypeToken keeps the generic List<Integer> type, which getObject needs in order to
        // rebuild Integer elements.
        Type listType = new TypeToken<List<Integer>>() {}.getType();
        assertTrue(storage.saveString("name", "Ann"));
        storage.saveInt("count", 3);
        storage.saveBoolean("on", true);
        // 1L << 40 is 1099511627776, beyond int range, so this checks that a long keeps its full
        // width.
        storage.saveLong("big", 1L << 40);
        storage.saveFloat("ratio", 0.5f);
        storage.saveStringSet("tags", new HashSet<>(Arrays.asList("x", "y")));
        storage.saveObject("list", Arrays.asList(1, 2));

        // a new Storage has an empty cache, so it reads the preferences
        Storage fresh = new Storage(app, "settings");
        assertEquals("Ann", fresh.getString("name"));
        assertEquals(3, fresh.getInt("count"));
        assertTrue(fresh.getBoolean("on"));
        assertEquals(1L << 40, fresh.getLong("big"));
        assertEquals(0.5f, fresh.getFloat("ratio"), 0f);
        assertEquals(new HashSet<>(Arrays.asList("x", "y")), fresh.getStringSet("tags"));
        assertEquals(Arrays.asList(1, 2), fresh.getObject("list", listType));
        // No "absent" key is stored, so the given default [7] is returned.
        assertEquals(Arrays.asList(7), fresh.getObject("absent", Arrays.asList(7), listType));
        // Storage without a name opens a different preferences file, so "name", saved under
        // "settings", is not seen there.
        assertFalse(new Storage(app).contains("name"));

        // what was read once comes from the cache, even when the preferences change under it
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("name", "Bob").commit();
        assertEquals("Ann", fresh.getString("name"));
        // remove returns true. Afterwards contains is false and getString falls back to "none", so
        // neither the cached "Ann" nor the stored "Bob" survives.
        assertTrue(fresh.remove("name"));
        assertFalse(fresh.contains("name"));
        assertEquals("none", fresh.getString("name", "none"));
    }
}
