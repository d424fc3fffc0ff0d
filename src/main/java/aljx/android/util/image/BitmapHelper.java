/*
 * Creates, decodes, transforms and saves Android bitmaps through static methods that share no
 * state. Short overloads fill in defaults and delegate to the fullest variant of the same name.
 * Size-limited decodes run in two passes: a bounds-only decode fills the options with the image
 * size, calculateInSampleSize picks a power-of-two step from it, and a second decode uses that
 * step. getBitmapTiles cuts an image into a grid of tiles, and bitmapTilesToBitmap lays such a
 * grid out again with margins. Many methods log failures through Tracer and return null or nothing
 * instead of throwing.
 */
package aljx.android.util.image;

import aljx.android.util.ui.view.ViewHelper;
import aljx.java.util.date.DateUtils;
import aljx.java.util.debug.Tracer;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapHelper {

    /**
     * Zero shadow radius turns the shadow layer off, zero maxWidth skips ellipsizing and
     * background color 0 is fully transparent, so the result is sized to the text alone.
     */
    public static Bitmap textToBitmap(String text, int textSize, int textColor) {
        return textToBitmap(text, textSize, textColor, 0, null, 0, 0, 0, 0, 0, null);
    }

    public static Bitmap textToBitmap(String text, int textSize, int textColor, Point resultSize) {
        return textToBitmap(text, textSize, textColor, 0, null, 0, 0, 0, 0, 0, resultSize);
    }

    public static Bitmap textToBitmap(String text, int textSize, int textColor, Rect padding, Point resultSize) {
        return textToBitmap(text, textSize, textColor, 0, padding, 0, 0, 0, 0, 0, resultSize);
    }

    public static Bitmap textToBitmap(String text, int textSize, int textColor, int bgColor, Rect padding, Point resultSize) {
        return textToBitmap(text, textSize, textColor, bgColor, padding, 0, 0, 0, 0, 0, resultSize);
    }

    /**
     * Sizes the bitmap to the tight text bounds plus padding, grown to resultSize when that is
     * larger. When resultSize is given, both it and padding are changed in place: resultSize ends
     * as the real bitmap size and padding gains the centering offsets.
     */
    public static Bitmap textToBitmap(String text, int textSize, int textColor, int bgColor, Rect padding, float shadowRadius,
                                        float shadowDx, float shadowDy, int shadowColor, int maxWidth, Point resultSize) {
        //create text paint
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        // Ellipsizing comes before measuring so the bitmap is sized for the shortened text, which
        // ends in an ellipsis once it would be wider than maxWidth pixels.
        if(maxWidth > 0) {
            text = (String)TextUtils.ellipsize(text, textPaint, maxWidth, TextUtils.TruncateAt.END);
        }
        //find text sizes
        Rect textBounds = new Rect();
        // getTextBounds gives the ink extent relative to the baseline origin, so top is negative
        // for glyphs above the baseline and the width can differ from the advance width.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        //define result size
        if(padding == null) padding = new Rect(); //build 0 padding
        int resultW = textBounds.width() + padding.left + padding.right;
        int resultH = textBounds.height() + padding.top + padding.bottom;
        if(resultSize == null) {
            resultSize = new Point(resultW, resultH);
        } else {
            // Example: 80 x 20 text bounds, no padding and resultSize 100 x 30 give offsets 10 and
            // 5, centering the text. With an odd gap such as 21 the integer halving leaves the
            // extra pixel at the right or bottom. A resultSize smaller than the content is raised
            // to the content size instead.
            if(resultW < resultSize.x) {
                int offset = (resultSize.x - resultW) / 2;
                padding.left += offset;
                padding.right += offset;
            } else {
                resultSize.x = resultW;
            }
            if(resultH < resultSize.y) {
                int offset = (resultSize.y - resultH) / 2;
                padding.top += offset;
                padding.bottom += offset;
            } else {
                resultSize.y = resultH;
            }
        }
        //draw
        ColorDrawable background = new ColorDrawable(bgColor);
        background.setBounds(0, 0, resultSize.x, resultSize.y);
        Bitmap result = Bitmap.createBitmap(resultSize.x, resultSize.y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        background.draw(canvas);
        // The y value is the text baseline: textBounds.top is negative, so the text's top lands on
        // the top padding and its descenders end above the bottom padding.
        canvas.drawText(text, padding.left, padding.top - textBounds.top, textPaint);

        return result;
    }

    public static Bitmap bitmapTilesToBitmap(Bitmap[][] bitmaps, Point tileSize) {
        return bitmapTilesToBitmap(bitmaps, tileSize, 0, 0);
    }

    /**
     * Lays the grid out row by row, indexed [row][column], with tileMargin pixels around and
     * between tiles; null cells stay as empty gaps. Empty arrays return null, and the column count
     * comes from the first row.
     */
    public static Bitmap bitmapTilesToBitmap(Bitmap[][] bitmaps, Point tileSize, int tileMargin, int tileBorderWidth) {
        int yCount = bitmaps.length; if(yCount == 0) return null;
        int xCount = bitmaps[0].length; if(xCount == 0) return null;
        Bitmap result = null;
        //add border
        if(tileBorderWidth > 0) {
            Point newTileSize = new Point(tileSize.x + 2 * tileBorderWidth, tileSize.y + 2*tileBorderWidth);
            for (int y = 0; y < yCount; y++ ) {
                for (int x = 0; x < xCount; x++) {
                    Bitmap current = bitmaps[y][x]; //on heap this is pretty cheap
                    if(current == null) continue;
                    current = scaleBitmap(current, newTileSize); //down scale will cause distortion
                    bitmaps[y][x] = current;
                }
            }
            tileSize = newTileSize;
        }
        // Any exception while allocating or drawing is logged; the result is then null if
        // allocation failed, or the partly drawn bitmap otherwise.
        try {
            //combine
            Point resultSize = new Point(tileSize.x * xCount + tileMargin * (xCount + 1), tileSize.y * yCount + tileMargin * (yCount + 1));
            result = Bitmap.createBitmap(resultSize.x, resultSize.y, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint highQualityPaint = new Paint();
            for (int y = 0; y < yCount; y++ ) {
                for (int x = 0; x < xCount; x++) {
                    Bitmap bitmap = bitmaps[y][x];
                    if(bitmap == null) continue;
                    canvas.drawBitmap(bitmap, tileMargin + (tileSize.x + tileMargin) * x, tileMargin + (tileSize.y + tileMargin) * y, highQualityPaint);
                }
            }
        } catch (Exception e) {
            Tracer.e("Filed create tiled bitmap", e);
        }
        return result;
    }

    /**
     * Goes through the resource's drawable, so for a bitmap resource it returns that drawable's
     * own bitmap via drawableToBitmap, while resToBitmap2 decodes a new bitmap straight from the
     * resource.
     */
    public static Bitmap resToBitmap(Resources res, int resId) {
        return drawableToBitmap(res.getDrawable(resId));
    }

    public static Bitmap resToBitmap2(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }

    /**
     * The first pass with inJustDecodeBounds only fills outWidth and outHeight without allocating
     * pixels; the second decodes at the step calculateInSampleSize derives from them and size.
     */
    public static Bitmap resToBitmap(Resources res, int resId, Point size) {
        //decode only size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        //decode real size
        options.inSampleSize = calculateInSampleSize(options, size.x, size.y);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return drawableToBitmap(drawable, null);
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int l, int t, int r, int b) {
        return drawableToBitmap(drawable, new Rect(l, t, r, b));
    }

    public static Bitmap drawableToBitmap(Drawable drawable, Rect bounds) {
        if(bounds != null) drawable.setBounds(bounds);
        // Without bounds a BitmapDrawable returns the bitmap it holds rather than a new one, so
        // recycling the result affects the drawable. Other drawables, and any drawable given
        // bounds, are drawn into a new bitmap of the bounds' size, else of their intrinsic size.
        if (drawable instanceof BitmapDrawable && bounds == null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }
        // Without bounds, drawables that report no intrinsic size (-1) make createBitmap throw here.
        Bitmap bitmap = bounds != null ? Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888)
                : Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing always fills the whole new bitmap: bounds (10, 10, 60, 40) give a 50 x 30
        // bitmap, and the drawable is redrawn at (0, 0, 50, 30), which stays its bounds
        // afterwards.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static void saveToFile(Drawable drawable, File file) {
        saveToFile(drawableToBitmap(drawable), file); //uses default format
    }

    /**
     * PNG is lossless, so the quality value 90 is ignored. Failures opening the file or
     * compressing are logged and swallowed, and the stream is closed in every case, with close
     * errors ignored.
     */
    public static void saveToFile(Bitmap bitmap, File file) {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
        } catch (Exception e) {
            Tracer.e(e);
        } finally {
            try {
                if(stream != null) stream.close();
            } catch (IOException e) {}
        }
    }

    /**
     * Quality runs from 0 to 100 and only matters for lossy formats such as JPEG.
     */
    public static void saveToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            bitmap.compress(format, quality, stream);
        } catch (Exception e) {
            Tracer.e(e);
        } finally {
            try {
                if(stream != null) stream.close();
            } catch (IOException e) {}
        }
    }

    /**
     * Closes the caller's stream after writing, whether or not compression succeeded, so it cannot
     * be written to afterwards.
     */
    public static void saveToStream(Bitmap bitmap, OutputStream stream, Bitmap.CompressFormat format, int quality) {
        try {
            bitmap.compress(format, quality, stream);
        } catch (Exception e) {
            Tracer.e(e);
        } finally {
            try {
                if(stream != null) stream.close();
            } catch (IOException e) {}
        }
    }

    /**
     * Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the bytes after
     * saveToStream closes it; a failed compress gives whatever was written, possibly an empty
     * array.
     */
    public static byte[] saveToByteArray(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        saveToStream(bitmap, stream, format, quality);
        return stream.toByteArray();
    }

    /**
     * Unlike loadFromStream, this closes the input stream after decoding; undecodable data gives
     * null from BitmapFactory, and exceptions are logged and also give null.
     */
    public static Bitmap decodeStream(InputStream inputStream) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch(Exception e) {
            Tracer.e(e);
        } finally {
            try {
                if(inputStream != null) inputStream.close();
            } catch(IOException e) {}
        }
        return bitmap;
    }

    /**
     * A null array throws at data.length inside the try, so it is logged and gives null like
     * undecodable data.
     */
    public static Bitmap byteArrayToBitmap(byte[] data) {
        Bitmap result;
        try {
            result = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            Tracer.e(e);
            return null;
        }
        return result;
    }

    /**
     * Decodes at full size; BitmapFactory returns null when the file is missing or cannot be
     * decoded.
     */
    public static Bitmap loadFromFile(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static Bitmap loadFromFile(String fileName) {
        return BitmapFactory.decodeFile(fileName);
    }

    public static Bitmap loadFromAssets(AssetManager assets, String fileName) {
        return loadFromAssets(assets, fileName, null);
    }

    public static Bitmap loadFromAssets(Context context, String fileName) {
        return loadFromAssets(context, fileName, null);
    }

    /**
     * try-with-resources closes the asset stream after decoding; a missing asset throws
     * IOException, which is swallowed and gives null.
     */
    public static Bitmap loadFromAssets(AssetManager assets, String fileName, Point resultSize) {
        Bitmap result = null;
        try (InputStream stream = assets.open(fileName)) {
            result = loadFromStream(stream, resultSize);
        } catch (IOException e) {}
        return result;
    }

    public static Bitmap loadFromAssets(Context context, String fileName, Point resultSize) {
        Bitmap result = null;
        try (InputStream stream = context.getAssets().open(fileName)) {
            result = loadFromStream(stream, resultSize);
        } catch (IOException e) {}
        return result;
    }

    public static Bitmap loadFromStream(InputStream stream) {
        return loadFromStream(stream, null);
    }

    /**
     * Without resultSize the stream is decoded once at full size and exceptions reach the caller;
     * with it, the two-pass decode below runs and swallows them.
     */
    public static Bitmap loadFromStream(InputStream stream, Point resultSize) {
        Bitmap result = null;
        if(resultSize == null) {
            result = BitmapFactory.decodeStream(stream);
        } else {
            //resultSize asserted as present
            try {
                // The mark lets reset() rewind to the start, however many bytes the bounds-only pass
                // reads, so the second decode reads the same bytes. Any failure is swallowed and
                // leaves the result null. The stream is not closed here.
                BufferedInputStream buffer = new BufferedInputStream(stream);
                buffer.mark(Integer.MAX_VALUE);
                //decode only size
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(buffer, null, options);
                options.inJustDecodeBounds = false;
                //decode real size
                options.inSampleSize = calculateInSampleSize(options, resultSize);
                buffer.reset();
                result = BitmapFactory.decodeStream(buffer, null, options);
            } catch (Exception e) {}
        }
        return result;
    }

    /**
     * Same two-pass decode as loadFromStream, but each pass reopens the file by name, so no
     * buffering is needed. For an unreadable file the bounds pass leaves outWidth at -1, the step
     * stays 1 and the second decode returns null.
     */
    public static Bitmap loadFromFile(String fileName, Point resultSize) {
        //decode only size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);
        //decode real size
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(options, resultSize);
        return BitmapFactory.decodeFile(fileName, options);
    }

    /**
     * createScaledBitmap returns the source itself when the size already matches, which is why
     * clearSourceBitmap compares references before recycling; filter selects bilinear filtering.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, Point size, boolean filter) {
        return Bitmap.createScaledBitmap(bitmap, size.x, size.y, filter);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, Point size) {
        return scaleBitmap(bitmap, size, true);
    }

    /**
     * Recycles source only when result is a different object, so a chained call such as
     * clearSourceBitmap(b, scaleBitmap(b, size)) frees the old pixels without recycling a bitmap
     * that came back unchanged. A null result always recycles source and returns null.
     */
    public static Bitmap clearSourceBitmap(Bitmap source, Bitmap result) {
        if(source != result) source.recycle();
        return result;
    }

    /**
     * Makes the result as wide as the widest and as tall as the tallest input, then draws each
     * centered in argument order so later bitmaps cover earlier ones. Example: 100 x 40 then 60 x
     * 80 give 100 x 80, with the first at (0, 20) and the second at (20, 0). With no arguments the
     * size stays 0 x 0, which createBitmap rejects.
     */
    public static Bitmap joinBitmaps(Bitmap... bitmaps) {
        Point resultSize = new Point(0, 0);
        for (Bitmap bitmap : bitmaps) {
            int bW = bitmap.getWidth();
            int bH = bitmap.getHeight();
            if(resultSize.x < bW || resultSize.y < bH) resultSize = new Point(Math.max(resultSize.x, bW), Math.max(resultSize.y, bH));
        }

        Bitmap result = Bitmap.createBitmap(resultSize.x, resultSize.y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        for (Bitmap bitmap : bitmaps) {
            canvas.drawBitmap(bitmap, (resultSize.x - bitmap.getWidth()) / 2, (resultSize.y - bitmap.getHeight()) / 2, paint);
        }
        return result;
    }

    /**
     * Example: a 200 x 100 source into 100 x 100 uses scale max(0.5, 1.0) = 1.0 and target rect
     * (-50, 0, 150, 100), so the canvas cuts 50 px from each side. The result takes the source's
     * config.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, Point resultSize) {
        // scale to cover the whole result, then center the overflow
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        float scale = Math.max((float) resultSize.x / sourceWidth, (float) resultSize.y / sourceHeight);
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;
        float left = (resultSize.x - scaledWidth) / 2;
        float top = (resultSize.y - scaledHeight) / 2;
        Rect targetRect = new Rect((int)left, (int)top, (int)(left + scaledWidth), (int)(top + scaledHeight));
        Bitmap result = Bitmap.createBitmap(resultSize.x, resultSize.y, source.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, null, targetRect, null);
        return result;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, Point size) {
        return calculateInSampleSize(options, size.x, size.y);
    }

    /**
     * Doubles the step while halving both dimensions by it still leaves each above the request, so
     * the decoded image stays at least the requested size. Example: 2000 x 1000 with request 300 x
     * 200 gives halves 1000 and 500; steps 1 and 2 pass, and at 4 the height 500 / 4 = 125 fails,
     * so 4 is returned and the image decodes to 500 x 250. An image already within the request
     * gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqSizeX, int reqSizeY) {
        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqSizeY || width > reqSizeX) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqSizeY
                    && (halfWidth / inSampleSize) > reqSizeX) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap emptyBitmap(Point size) {
        return Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
    }

    /**
     * Reads tiles from the encoded file with a region decoder, so only one tile's pixels are
     * decoded per call; an unreadable file is logged and gives null.
     */
    public static Bitmap[][] getBitmapTiles(String file, Point tileSize) {
        Bitmap[][] result = null;
        try {
            BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(file, false);
            // Edge pixels that do not fill a whole tile are dropped. Example: a 250 px width with
            // 100 px tiles gives 2 tiles. The result is indexed [row][column].
            Point count = new Point(regionDecoder.getWidth() / tileSize.x, regionDecoder.getHeight() / tileSize.y);
            result = new Bitmap[count.y][count.x];
            // Loops column by column but stores each tile at [y][x], so the array stays row-major.
            for(int x = 0; x < count.x; x ++) {
                for(int y = 0; y < count.y; y ++) {
                    Rect region = new Rect(x * tileSize.x, y * tileSize.y, (x + 1) * tileSize.x, (y+1) * tileSize.y);
                    result[y][x] = regionDecoder.decodeRegion(region, null);
                }
            }
            regionDecoder.recycle();
        } catch (IOException e) {
            Tracer.e(e);
        }
        return result;
    }

    /**
     * Compresses the bitmap to PNG bytes first because the region decoder reads encoded data, and
     * PNG keeps the tiles lossless. Here count.x holds the row count and count.y the column count,
     * the reverse of the file variant, and the result is again indexed [row][column].
     */
    public static Bitmap[][] getBitmapTiles(Bitmap bitmap, Point tileSize) {
        Bitmap[][] result = null;
        try {
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bOut);
            byte[] bytes = bOut.toByteArray();
            BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(bytes, 0, bytes.length, false);
            Point count = new Point(regionDecoder.getHeight() / tileSize.y, regionDecoder.getWidth() / tileSize.x);
            result = new Bitmap[count.x][count.y];
            for(int y = 0; y < count.x; y ++) {
                for(int x = 0; x < count.y; x ++) {
                    Rect region = new Rect(x * tileSize.x, y * tileSize.y, (x + 1) * tileSize.x, (y+1) * tileSize.y);
                    result[y][x] = regionDecoder.decodeRegion(region, null);
                }
            }
            regionDecoder.recycle();
        } catch (IOException e) {
            Tracer.e(e);
        }
        return result;
    }

    /**
     * A view with no size yet is measured with UNSPECIFIED specs so it takes the size it wants,
     * then laid out at the origin so getWidth and getHeight are set before the bitmap is sized. A
     * view that already has a size is drawn as it is.
     */
    public static Bitmap getViewBitmap(View v) {
        if(v.getWidth() == 0 || v.getHeight() == 0) {
            v.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        v.draw(c);
        return bitmap;
    }

    /**
     * Sizes the view as getViewBitmap does, but copies the drawing cache, since turning the cache
     * off at the end destroys the cached bitmap.
     */
    public static Bitmap getViewBitmapWithCache(View view) {
        if(view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false); // clear drawing cache
        return bitmap;
    }

    /**
     * Captures the root view and writes it as PNG to the cache directory, named screenshot_ plus a
     * date-time string with no extension. clearSourceBitmap with a null result then recycles the
     * bitmap. Any failure is logged.
     */
    public static void saveScreenshot(Activity context) {
        //Activity is not a rootView
        try {
            Bitmap screenshot = getViewBitmap(ViewHelper.getRootView(context));
            File file = new File(context.getCacheDir(), "screenshot_" + DateUtils.gatFilenameDateTime());
            BitmapHelper.saveToFile(screenshot, file);
            clearSourceBitmap(screenshot, null);
        } catch (Exception e) {
            Tracer.e(e);
        }
    }

}
