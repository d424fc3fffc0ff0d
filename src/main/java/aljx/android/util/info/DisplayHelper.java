/*
 * Reads screen facts from the default display of a Context's WindowManager: usable and real pixel
 * sizes, metrics, orientation including the reverse cases, rotation, and a camera's rotation
 * relative to the screen. Nearly every query goes through getDefaultDisplay, and getRialSize picks
 * a different path for each API level, falling back to display metrics. DisplayInfo stores one
 * snapshot of metrics, real size and the diagnostic text, and records whether the usable area
 * equals the real area. ScreenRotation turns Surface rotation codes into degrees, and
 * DisplayTemplateHelper prints a table turning dp bucket sizes into pixels for each density.
 */
package aljx.android.util.info;

import aljx.android.util.OsVersionHelper;
import aljx.android.util.ui.UIHelper;
import aljx.java.util.debug.Tracer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplayHelper {
    private static final boolean PRINT_LOG = false;

    /**
     * Returns the panel's real size in pixels. API 17 and up use Display.getRealSize, API 11 to 16
     * try the reflected raw getters, and anything older, or a failed reflection call, uses the
     * metrics size.
     */
    public static Point getRialSize(Context context) {
        Point size = null;
        if (OsVersionHelper.have(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            size = new Point();
            getDefaultDisplay(context).getRealSize(size);
            return size;
        }

        if (OsVersionHelper.have(Build.VERSION_CODES.HONEYCOMB)) {
            Display d = getDefaultDisplay(context);
            int realHeight = 0, realWidth = 0;
            try {
                // Before API 17 the raw size is read through reflection. On a failure the
                // exception is dropped and the size comes from the display metrics below.
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");

                realWidth = (Integer) mGetRawW.invoke(d);
                realHeight = (Integer) mGetRawH.invoke(d);
                // Width goes into x and height into y, the same order as the other two paths.
                return new Point(realWidth, realHeight);
            } catch (Exception e) {
            }
        }

        // Reached below API 11 or after a reflection failure. Metrics describe the application
        // area, so this result can be smaller than the panel.
        DisplayMetrics metrics = getDisplayMetrics(context);
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Returns the usable area rather than the real panel. API 13 and up ask the Display directly
     * and older versions copy the metrics width and height.
     */
    public static Point getSize(Context context) {
        Point size = new Point();

        if (OsVersionHelper.have(Build.VERSION_CODES.HONEYCOMB_MR2)) {
            getDefaultDisplay(context).getSize(size);
        } else {
            DisplayMetrics metrics = getDisplayMetrics(context);
            size.x = metrics.widthPixels;
            size.y = metrics.heightPixels;
        }

        return size;
    }

    /**
     * Fills a fresh DisplayMetrics on each call, so callers never share an instance.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        getDefaultDisplay(context).getMetrics(metrics);
        return metrics;
    }

    /**
     * Looks up the WindowManager again on every call. Every size, metrics and rotation query in
     * this class goes through here.
     */
    public static Display getDefaultDisplay(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }

    /**
     * 取得当前屏幕的方向，包含反向。
     * @return 返回值等同于 {@link ActivityInfo#screenOrientation} 的各个值。
     */
    public static int getDisplayOrientation(Context context) {
        // Does the same lookup as getDefaultDisplay inline and hands the resources and display to
        // the overload below.
        return getDisplayOrientation(context.getResources(), ((WindowManager) context.getSystemService(
            Context.WINDOW_SERVICE)).getDefaultDisplay());
    }

    /**
     * Combines the configuration orientation with the display rotation. A null argument, an
     * orientation that is neither landscape nor portrait, or an unlisted rotation code all give
     * SCREEN_ORIENTATION_NOSENSOR.
     */
    public static int getDisplayOrientation(Resources res, Display display) {
        if (null == res || null == display) return ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;

        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
        int systemOrientation = res.getConfiguration().orientation;
        int rotation = display.getRotation();
        // In landscape, rotations 0 and 90 count as normal and 180 and 270 as reverse. For
        // example, landscape with ROTATION_270 returns REVERSE_LANDSCAPE.
        if (systemOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_90:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_180:
            case Surface.ROTATION_270:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            }
        } else if (systemOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait, rotations 0 and 270 count as normal and 90 and 180 as reverse. For
            // example, portrait with ROTATION_90 returns REVERSE_PORTRAIT.
            switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_270:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_180:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            }
        }
        return screenOrientation;
    }

    /**
     * Compares the shorter side of the real size with the dp limit converted for this context. If
     * the limit converts to 1200 px, a 720x1280 panel gives 720 < 1200 and is small. A side
     * exactly equal to the limit is not small.
     */
    public static boolean isSmallScreen(Context aContext, int aLimitDp) {
        Point rialPixels = getRialSize(aContext);
        int screenShortSideLength = Math.min(rialPixels.x, rialPixels.y);
        final int smallestScreenWidthLimitInPixel = UIHelper.dpToPx(aContext, aLimitDp);
        return screenShortSideLength < smallestScreenWidthLimitInPixel;
    }

    public static DisplayInfo getFullInfo(Context context) {
        return new DisplayInfo(context);
    }

    /**
     * Builds a one-line diagnostic string from metrics and configuration. DisplayInfo stores this
     * string as displayFullInfo.
     */
    public static String getScreenInfo(Context aContext) {
        DisplayMetrics dm = getDisplayMetrics(aContext);
        final Configuration configuration = aContext.getResources().getConfiguration();

        int screenLayout = configuration.screenLayout;
        // Keeps only the size bits of screenLayout, so the printed number is just the size bucket
        // code without the other layout flags.
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;

        StringBuilder sb = new StringBuilder();
        sb.append("screen layout = ").append(screenLayout).append(" xdpi = ").append(dm.xdpi);
        sb.append(" ydpi = ").append(dm.ydpi);
        sb.append(" densityDpi = ").append(dm.densityDpi);
        sb.append(" scaledDensity = ").append(dm.scaledDensity);
        sb.append(" density = ").append(dm.density);
        sb.append(" heightPixels=").append(dm.heightPixels);
        sb.append(" widthPixels=").append(dm.widthPixels);
        sb.append(" configuration = ").append(configuration.toString());

        return sb.toString();
    }

    /**
     * Each constant carries its angle in degrees. toInt returns that angle and valueOf(int)
     * searches the constants by it.
     */
    public enum ScreenRotation {
        DEG0 (     0),
        DEG90 (   90),
        DEG180 ( 180),
        DEG270 (270);

        private int value;
        ScreenRotation (int angle) {
            value = angle;
        }

        public static ScreenRotation getRotation(Context context) {
            return  getRotation(getDefaultDisplay(context));
        }

        /**
         * Maps the four Surface rotation codes one to one onto constants. Any other code throws
         * IllegalStateException instead of guessing.
         */
        @SuppressWarnings("deprecation")
        private static ScreenRotation getRotation(Display display) {
            int rotation = display.getRotation();
            switch (rotation) {
            case Surface.ROTATION_0:
                return DEG0;
            case Surface.ROTATION_90:
                return DEG90;
            case Surface.ROTATION_180:
                return DEG180;
            case Surface.ROTATION_270:
                return DEG270;
            default:
                throw new IllegalStateException("Unknown screen rotation " +
                                                rotation);
            }
        }

        /**
         * Degrees of rotation away from the device's natural rotation.
         */
        private static int getRotationDegrees(Display display) {
            int rotation = display.getRotation();
            switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                throw new IllegalStateException("Unknown screen rotation " +
                                                rotation);
            }
        }

        /**
         * @param camIdx - camera id passed to {@link Camera#getCameraInfo}.
         */
        public static ScreenRotation getNiceCameraForScreenRotation(Context context, int camIdx) {
            // If getCameraInfo throws, the error is logged and both locals keep their defaults: 0
            // degrees and a back camera. The result then reduces to (360 - screen) % 360.
            int degreesOfCameraAwayFromNatrual = 0;
            boolean isFrontCamera = false;
            try {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(camIdx, cameraInfo);

                degreesOfCameraAwayFromNatrual = cameraInfo.orientation;
                if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) isFrontCamera = true;
            } catch (Exception e) {
                Tracer.e(e);
            }

            // This call can throw IllegalStateException for an unknown rotation code, and unlike
            // the camera lookup it is not caught.
            int degreesOfScreenAwayFromNatrual = getRotationDegrees(getDefaultDisplay(context));
            int resultDegrees = 0;

            // The front camera adds the screen angle to the camera angle, while the back camera
            // subtracts it. Front example: camera 270, screen 90 gives (270+90)%360 = 0, then
            // (360-0)%360 = 0, so DEG0. The outer modulo turns 360 into 0.
            if (isFrontCamera) {
                resultDegrees = (360 - (degreesOfCameraAwayFromNatrual + degreesOfScreenAwayFromNatrual) % 360) % 360;
            } else {
                // Adding 360 before the modulo keeps the value non-negative. Example: back camera
                // 90, screen 270 gives (90-270+360)%360 = 180, so DEG180.
                resultDegrees = (degreesOfCameraAwayFromNatrual - degreesOfScreenAwayFromNatrual + 360) % 360;
            }
            // Any angle that is not one of the four constants' values falls back to DEG0 through
            // valueOf(int).
            return valueOf(resultDegrees);
        }

        /**
         * 通过实际屏幕旋转方向、系统配置方向确定真正的屏幕方向，返回其描述字符串。
         */
        public static String getScreenOrientationStr(Context context) {
            // Reads rotation and configuration orientation from the live display and resources and
            // passes them to the pure overload below.
            Display display = getDefaultDisplay(context);
            final int screenRotation = display.getRotation();
            int systemOrientation = context.getResources().getConfiguration().orientation;
            return getScreenOrientationStr(systemOrientation, screenRotation);
        }

        /**
         * Uses the same mapping as getDisplayOrientation, but starts from UNSPECIFIED rather than
         * NOSENSOR. An orientation that is neither landscape nor portrait therefore prints
         * SCREEN_ORIENTATION_UNSPECIFIED.
         */
        public static String getScreenOrientationStr(int systemOrientation, int screenRotation) {
            int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            if (systemOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                switch (screenRotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_90:
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                case Surface.ROTATION_270:
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                }
            } else if (systemOrientation == Configuration.ORIENTATION_PORTRAIT) {
                switch (screenRotation) {
                case Surface.ROTATION_0:
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                case Surface.ROTATION_90:
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                }
            }

            // The output is the orientation constant's name, then the configuration orientation,
            // then the rotation in degrees, all in one line.
            StringBuilder builder = new StringBuilder("real screen orientation = ");

             switch (screenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_BEHIND:
                builder.append("SCREEN_ORIENTATION_BEHIND");
                break;

            case ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR:
                builder.append("SCREEN_ORIENTATION_FULL_SENSOR");
                break;

            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                builder.append("SCREEN_ORIENTATION_LANDSCAPE");
                break;

            case ActivityInfo.SCREEN_ORIENTATION_NOSENSOR:
                builder.append("SCREEN_ORIENTATION_NOSENSOR");
                break;

            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                builder.append("SCREEN_ORIENTATION_PORTRAIT");
                break;

            case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
                builder.append("SCREEN_ORIENTATION_SENSOR");
                break;

            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                builder.append("SCREEN_ORIENTATION_SENSOR_LANDSCAPE");
                break;

            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                builder.append("SCREEN_ORIENTATION_SENSOR_PORTRAIT");
                break;

            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                builder.append("SCREEN_ORIENTATION_REVERSE_LANDSCAPE");
                break;

            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                builder.append("SCREEN_ORIENTATION_REVERSE_PORTRAIT");
                break;

            case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED:
                builder.append("SCREEN_ORIENTATION_UNSPECIFIED");
                break;

            case ActivityInfo.SCREEN_ORIENTATION_USER:
                builder.append("SCREEN_ORIENTATION_USER");
                break;

            // Any orientation value without its own case appends the same fixed marker used for
            // unknown rotations below.
            default:
                builder.append("XZ");
            }

            // Only PORTRAIT is tested here, so every other configuration value, including
            // undefined, prints as LANDSCAPE.
            builder.append(" system say orientation is " ).append(systemOrientation == Configuration.ORIENTATION_PORTRAIT ?
                                                                        "PORTRAIT" : "LANDSCAPE");
            builder.append(" screen rotation = ") ;
            // Prints the rotation code as degrees. A code outside the four Surface values prints
            // the fixed marker instead.
            switch (screenRotation) {
            case Surface.ROTATION_0:
                builder.append(0);
                break;
            case Surface.ROTATION_90:
                builder.append(90);
                break;
            case Surface.ROTATION_180:
                builder.append(180);
                break;
            case Surface.ROTATION_270:
                builder.append(270);
                break;
            default:
                builder.append("XZ");
            }

            return builder.toString();
        }

        /**
         * This overloads the enum's built-in valueOf(String) and scans the constants linearly. An
         * unmatched angle such as 45 or -90 returns DEG0 rather than throwing.
         */
        public static ScreenRotation valueOf(int angle) {
            for (ScreenRotation each : values())
                if (each.toInt() == angle) return each;

            return DEG0;
        }

        public int toInt() {
            return value;
        }
    }


    /**
     * An immutable snapshot of one moment's display state. All fields are set once in the last
     * constructor.
     */
    public static final class DisplayInfo {
        public final int widthPixels, heightPixels, densityDpi;
        public final int realWidthPixels, realHeightPixels;
        public final boolean allScreenAreaAvailable;
        public final String displaySize;
        public final String displayRealSize;
        public final String displayFullInfo;

        /**
         * Takes metrics, real size and info text in three separate display queries and chains down
         * to the int constructor.
         */
        public DisplayInfo(Context context) {
            this(getDisplayMetrics(context), getRialSize(context), getScreenInfo(context));
        }

        public DisplayInfo(DisplayMetrics metrics, Point realSize, String aFullInfo) {
            this(metrics.widthPixels, metrics.heightPixels, realSize.x, realSize.y, metrics.densityDpi, aFullInfo);
        }

        /**
         * Stores the raw numbers and builds the two "WxH" strings from them, for example
         * "1080x1920".
         */
        public DisplayInfo(int widthPixels, int heightPixels, int realWidthPixels, int realHeightPixels,
                           int densityDpi, String aFullInfo) {
            this.widthPixels = widthPixels; this.heightPixels = heightPixels;
            this.realWidthPixels = realWidthPixels; this.realHeightPixels = realHeightPixels;
            this.densityDpi = densityDpi;
            this.displayFullInfo = aFullInfo;

            StringBuffer buffer = new StringBuffer();

            buffer.append(widthPixels).append('x').append(heightPixels);
            this.displaySize = buffer.toString();

            // Clears the buffer so the real size string starts empty instead of being appended to
            // the usable size string.
            buffer.setLength(0);
            this.displayRealSize = buffer.append(realWidthPixels).append('x').append(realHeightPixels).toString();

            // The text comparison holds only when both width and height match. For example,
            // 1080x1920 against 1080x2040 gives false, and swapped orientation such as 1920x1080
            // against 1080x1920 also gives false.
            this.allScreenAreaAvailable = displaySize.equals(displayRealSize);
        }
    }

    /**
     * Static reference tables of density buckets and dp screen size buckets, used to print pixel
     * sizes.
     */
    public static class DisplayTemplateHelper {
        public static class ScreenDensity {
            public final String name;
            public final int density;

            public ScreenDensity(String aName, int aDensity) {
                this.name = aName; this.density = aDensity;
            }
        }

        /**
         * Bucket names paired with DisplayMetrics density constants, ordered from low to high.
         * getAllScreenSizesInPixels reads this array for its inner loop.
         */
        public static ScreenDensity[] SCREEN_DENSITIES = new ScreenDensity[]{
            new ScreenDensity("ldpi",    DisplayMetrics.DENSITY_LOW),    new ScreenDensity("mdpi",    DisplayMetrics.DENSITY_MEDIUM),
            new ScreenDensity("tvdpi",   DisplayMetrics.DENSITY_TV),     new ScreenDensity("hdpi",    DisplayMetrics.DENSITY_HIGH),
            new ScreenDensity("xhdpi",   DisplayMetrics.DENSITY_XHIGH),  new ScreenDensity("xxhdpi",  DisplayMetrics.DENSITY_XXHIGH),
            new ScreenDensity("xxxhdpi", DisplayMetrics.DENSITY_XXXHIGH),
        };

        private static class ScreenSize {
            public final String name;
            public final int widthInDp, heightInDp;

            public ScreenSize(String aName, int aWidthInDp, int aHeightInDp) {
                this.name = aName; this.widthInDp = aWidthInDp; this.heightInDp = aHeightInDp;
            }
        }

        /**
         * Dp dimensions for each size bucket, with the longer side stored as width.
         */
        private static ScreenSize[] screenSizeArr = new ScreenSize[]{
            new ScreenSize("small",   426, 320), new ScreenSize("normal",  470, 320),
            new ScreenSize("large",   640, 480), new ScreenSize("xlarge",  960, 720),
        };

        /**
         * For each size it writes a header like "small 426dp X 320dp", then one tab-indented line
         * per density with both sides converted by UIHelper.dpToPx. With the arrays as declared
         * this gives 4 headers and 28 pixel lines, each ending in a newline.
         */
        public static String getAllScreenSizesInPixels() {
            StringBuilder sb = new StringBuilder();
            for (int x = 0; x < screenSizeArr.length; ++x) {
                sb.append(screenSizeArr[x].name);
                sb.append(" ").append(screenSizeArr[x].widthInDp).append("dp");
                sb.append(" X ").append(screenSizeArr[x].heightInDp).append("dp");
                sb.append("\n");
                for (int y = 0; y < SCREEN_DENSITIES.length; ++y) {
                    sb.append("\t").append(SCREEN_DENSITIES[y].name).append(" ");
                    sb.append(UIHelper.dpToPx(screenSizeArr[x].widthInDp, SCREEN_DENSITIES[y].density));
                    sb.append("px").append(" X ");
                    sb.append(UIHelper.dpToPx(screenSizeArr[x].heightInDp, SCREEN_DENSITIES[y].density));
                    sb.append("px").append("\n");
                }
            }

            return sb.toString();
        }
    }
}
