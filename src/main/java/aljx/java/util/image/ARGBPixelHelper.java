/*
 * Reads the four 8-bit channels packed into an ARGB int and classifies a pixel by its alpha
 * channel as transparent, translucent or fully opaque.
 */
package aljx.java.util.image;

/**
 * Util class for ARGB images.
 */
public class ARGBPixelHelper {

    public static boolean isTransparent(int rgb)
    {
        return getAlpha(rgb) == 0x00;
    }

    public static boolean isTranslucent(int rgb)
    {
        return getAlpha(rgb) > 0x00 && getAlpha(rgb) < 0xFF;
    }

    public static boolean isFullOpacity(int rgb)
    {
        return getAlpha(rgb) == 0xFF;
    }

    public static String getPixelInfo(int rgb, int x, int y)
    {
        int alpha, red, green, blue;
        alpha = getAlpha(rgb);
        red = getRed(rgb);
        green = getGreen(rgb);
        blue = getBlue(rgb);

        return String.format("(%d,%d) argb: %d, %d, %d, %d", x, y, alpha, red, green, blue);
    }

    /**
     * The arithmetic shift copies the sign bit, so the 0xFF mask is needed: for 0x80FF0000 the
     * shift gives 0xFFFFFF80 and the mask leaves 128, which isTranslucent accepts.
     */
    private static int getAlpha(final int rgb) {
        return (rgb >> 24) & 0xFF;
    }

    private static int getBlue(final int rgb) {
        return rgb & 0xFF;
    }

    private static int getGreen(final int rgb) {
        return (rgb >> 8) & 0xFF;
    }

    private static int getRed(final int rgb) {
        return (rgb >> 16) & 0xFF;
    }

}
