/*
 * Checks that ConcurrentCache accepts a null key, treats putting a null value as removal that
 * returns the old value, copies entries in through putAll, and that clear empties both null and
 * ordinary keys.
 */
package aljx.java.util.state;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ConcurrentCacheTest {

    @Test
    public void keepsNullKeyAndDropsNullValue() {
        ConcurrentCache cache = new ConcurrentCache();
        assertNull(cache.put(null, "n"));
        assertEquals("n", cache.get(null));
        cache.put("k", 1);
        // Putting null returns the previous 1 and leaves k without a value, so comparing k with
        // null holds.
        assertEquals(1, (int) cache.put("k", null));
        assertTrue(cache.compare("k", null));
        cache.putAll(Collections.singletonMap("m", "v"));
        // The typed get returns the stored value as the requested String.
        assertEquals("v", cache.get("m", String.class));
        cache.clear();
        assertNull(cache.get(null));
        assertNull(cache.get("m"));
    }
}
