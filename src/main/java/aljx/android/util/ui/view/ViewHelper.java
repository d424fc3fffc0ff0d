package aljx.android.util.ui.view;

import aljx.android.util.OsVersionHelper;
import aljx.android.util.debug.DumpUtils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class ViewHelper {
    @SuppressWarnings("deprecation")
    private void clearBackground(View view) {
        if (OsVersionHelper.have(Build.VERSION_CODES.JELLY_BEAN)) {
            view.setBackground(null);
        } else {
            view.setBackgroundDrawable(null);
        }
    }

    public static View getRootView(Activity activity) {
        return activity.findViewById(android.R.id.content).getRootView();
    }

    public static View getRootView(View view) {
        return view.getRootView();
    }

    public static String getViewName(View child) {
        return DumpUtils.getViewName(child);
    }

    public static String getViewState(View... children) {
        return DumpUtils.dumpViewState(children);
    }

    public static String dumpViewHierarchy(Activity child) {
        return DumpUtils.dumpViewHierarchy(child);
    }

    public static String dumpViewHierarchy(View child) {
        return DumpUtils.dumpViewHierarchy(child);
    }
}
