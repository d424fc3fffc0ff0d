/*
 * Static wrappers that delegate to DumpUtils for view names, state and hierarchy dumps. Other
 * helpers find the top of a view tree and clear a view's background.
 */
package aljx.android.util.ui.view;

import aljx.android.util.OsVersionHelper;
import aljx.android.util.debug.DumpUtils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class ViewHelper {
    @SuppressWarnings("deprecation")
    private void clearBackground(View view) {
        // setBackground exists only from API level 16 (JELLY_BEAN), so older versions fall back to
        // the deprecated setBackgroundDrawable.
        if (OsVersionHelper.have(Build.VERSION_CODES.JELLY_BEAN)) {
            view.setBackground(null);
        } else {
            view.setBackgroundDrawable(null);
        }
    }

    public static View getRootView(Activity activity) {
        // android.R.id.content is the activity's content frame, and getRootView climbs from it to
        // the topmost view of the window.
        return activity.findViewById(android.R.id.content).getRootView();
    }

    public static View getRootView(View view) {
        return view.getRootView();
    }

    public static String getViewName(View view) {
        return DumpUtils.getViewName(view);
    }

    public static String getViewState(View... views) {
        return DumpUtils.dumpViewState(views);
    }

    public static String dumpViewHierarchy(Activity activity) {
        return DumpUtils.dumpViewHierarchy(activity);
    }

    public static String dumpViewHierarchy(View root) {
        return DumpUtils.dumpViewHierarchy(root);
    }
}
