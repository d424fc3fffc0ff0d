/*
 * isSubsetOf holds only when every element of the first list is in the second, so "c" makes the
 * second case false. toList wraps its arguments in an equal list and gives null for a null array.
 */
package aljx.java.util.collection;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CollectionUtilsTest {

    @Test
    public void checksSubsetsAndWrapsArrays() {
        assertTrue(CollectionUtils.isSubsetOf(Arrays.asList("a"), Arrays.asList("a", "b")));
        assertFalse(CollectionUtils.isSubsetOf(Arrays.asList("a", "c"), Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("x", "y"), CollectionUtils.toList("x", "y"));
        // The cast passes null as the array itself, not as one null element.
        assertNull(CollectionUtils.toList((String[]) null));
    }
}
