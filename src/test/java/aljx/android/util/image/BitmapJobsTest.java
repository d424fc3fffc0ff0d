/*
 * Tests BitmapHelper's image jobs under Robolectric's native graphics mode, so bitmaps really
 * decode, encode and draw. Images are saved to files in a temporary folder and read back whole,
 * down-sampled or cut into tile grids that are joined again. A JPEG is also decoded from a stream
 * that reports no available bytes. Separate checks cover drawing a drawable into a bitmap,
 * rendering text and ScaleUtils.scaleInside.
 */
package aljx.android.util.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import aljx.android.util.math.ScaleUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapJobsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tilesFromFileAndBitmapJoinBackToTheImage() throws Exception {
        // 3 columns by 2 rows of 10x10 tiles, every pixel its own colour
        Bitmap source = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        // x*8 reaches at most 232 and y*12 at most 228, both within a channel's 0..255, so a
        // misplaced or shifted tile breaks sameAs.
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 30; x++) {
                source.setPixel(x, y, Color.rgb(x * 8, y * 12, 90));
            }
        }
        File file = tmp.newFile("tiles.png");
        BitmapHelper.saveToFile(source, file);
        Point tile = new Point(10, 10);
        Bitmap[][] fromFile = BitmapHelper.getBitmapTiles(file.getPath(), tile);
        // The grid is indexed by row, then column: 20 / 10 = 2 rows and 30 / 10 = 3 columns.
        assertEquals(2, fromFile.length);
        assertEquals(3, fromFile[0].length);
        assertTrue(source.sameAs(BitmapHelper.bitmapTilesToBitmap(fromFile, tile)));
        // Tiling the in-memory bitmap must also join back into the source, matching the file-based
        // path.
        assertTrue(source.sameAs(BitmapHelper.bitmapTilesToBitmap(BitmapHelper.getBitmapTiles(source, tile), tile)));
    }

    @Test
    public void loadsAFileWholeAndDownSampled() throws Exception {
        File file = tmp.newFile("load.png");
        BitmapHelper.saveToFile(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), file);
        Bitmap whole = BitmapHelper.loadFromFile(file);
        assertEquals(40, whole.getWidth());
        // sampled by 2, the largest power of two that keeps it above 10x5
        Bitmap small = BitmapHelper.loadFromFile(file.getPath(), new Point(10, 5));
        assertEquals(20, small.getWidth());
        assertEquals(10, small.getHeight());

        // a JPEG with a 10 KB comment before its size, from a stream that tells no bytes
        // available, as a network stream may
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] plain = jpeg.toByteArray();
        ByteArrayOutputStream commented = new ByteArrayOutputStream();
        // The 2-byte start-of-image marker is copied first, so the comment segment lands right
        // after it.
        commented.write(plain, 0, 2);
        // FF FE opens a comment segment; its big-endian length 0x2712 is 10002, counting the two
        // length bytes plus the 10000 filler bytes.
        commented.write(new byte[] {(byte) 0xFF, (byte) 0xFE, 0x27, 0x12});
        commented.write(new byte[10000]);
        commented.write(plain, 2, plain.length - 2);
        InputStream stream = new FilterInputStream(new ByteArrayInputStream(commented.toByteArray())) {
            // Forcing available() to 0 lets the test pass only if the helper reads the header
            // without relying on available().
            @Override public int available() { return 0; }
        };
        // The 40x20 JPEG samples to width 20 for the same 10x5 target as the PNG.
        assertEquals(20, BitmapHelper.loadFromStream(stream, new Point(10, 5)).getWidth());
    }

    @Test
    public void drawableIsDrawnAtTheBoundsGiven() {
        BitmapDrawable drawable = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        // The bounds run from 0,0 to 4,6, so the 2x2 bitmap is drawn into a 4x6 result.
        Bitmap drawn = BitmapHelper.drawableToBitmap(drawable, 0, 0, 4, 6);
        assertEquals(4, drawn.getWidth());
        assertEquals(6, drawn.getHeight());
    }

    @Test
    public void textBitmapHoldsTheWholeText() {
        // sized to the text's bounds, so the whole text touches the top row and, with the
        // descenders of "gy", the bottom row
        Bitmap bitmap = BitmapHelper.textToBitmap("gy", 40, Color.BLACK);
        // The check only tells something if the text bitmap's background is transparent, since any
        // pixel with alpha counts as ink.
        assertTrue(hasInk(bitmap, 0));
        assertTrue(hasInk(bitmap, bitmap.getHeight() - 1));
    }

    private static boolean hasInk(Bitmap bitmap, int row) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // Any alpha above zero counts as drawn.
            if (Color.alpha(bitmap.getPixel(x, row)) > 0) return true;
        }
        return false;
    }

    @Test
    public void scaleInsideKeepsTheFrameRatio() {
        // 200x100 is scaled by 1.5 to 300x150 so its long side fills the 300x300 frame; 100x200
        // likewise becomes 150x300.
        assertEquals(new Point(300, 150), ScaleUtils.scaleInside(new Point(200, 100), new Point(300, 300)));
        assertEquals(new Point(150, 300), ScaleUtils.scaleInside(new Point(100, 200), new Point(300, 300)));
    }
}
