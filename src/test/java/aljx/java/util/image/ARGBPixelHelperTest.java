/*
 * Checks how ARGBPixelHelper classifies packed ARGB ints by their alpha byte, and the text form it
 * gives a pixel.
 */
package aljx.java.util.image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ARGBPixelHelperTest {

    @Test
    public void classifiesByAlpha() {
        // Only the 0x80 alpha counts as translucent here; a full 0xFF and a zero 0x00 do not.
        assertFalse(ARGBPixelHelper.isTranslucent(0xFF102030));
        assertTrue(ARGBPixelHelper.isTranslucent(0x80102030));
        assertFalse(ARGBPixelHelper.isTranslucent(0x00102030));
        assertTrue(ARGBPixelHelper.isTransparent(0x00FFFFFF));
        assertTrue(ARGBPixelHelper.isFullOpacity(0xFF000000));
        // 0x80FF0001 splits into alpha 128, red 255, green 0 and blue 1, printed after the (x,y)
        // pair.
        assertEquals("(1,2) argb: 128, 255, 0, 1", ARGBPixelHelper.getPixelInfo(0x80FF0001, 1, 2));
    }
}
