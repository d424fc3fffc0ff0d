package aljx.android.util.ui;

import android.content.Context;
import android.util.DisplayMetrics;

public class UIHelper {

    /**
     * Converts dp to pixels with the context's display density, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Converts dp to pixels for a density in dpi, 160 dpi being one pixel per dp. Example: 426dp
     * at 320 dpi gives 852px.
     */
    public static int dpToPx(int dp, int densityDpi) {
        return Math.round((float) dp * densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
