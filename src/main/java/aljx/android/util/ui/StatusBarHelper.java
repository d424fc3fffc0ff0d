/*
 * Hides the status bar of an activity's window using sticky immersive fullscreen flags on its
 * decor view.
 */
package aljx.android.util.ui;

import android.app.Activity;
import android.view.View;

public class StatusBarHelper {
    public static void hideImmersiveSticky(Activity activity) {
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
