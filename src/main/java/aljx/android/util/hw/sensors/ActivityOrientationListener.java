package aljx.android.util.hw.sensors;

import aljx.android.util.info.DisplayHelper;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;

/**
 * Turns sensor ticks into display orientation callbacks. It fires only when the orientation from
 * DisplayHelper differs from the last one stored.
 */
public class ActivityOrientationListener extends OrientationEventListener {

    private final Display mDefaultDisplay;
    private final Resources mResources;

    // SCREEN_ORIENTATION_NOSENSOR is what DisplayHelper gives for an unknown display orientation
    private int mDisplayOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
    private OnScreenOrientationListener mListener;

    /**
     * @param context, A {@link Context}
     */
    public ActivityOrientationListener(final Context context) {
        super(context);
        mResources = context.getResources();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDefaultDisplay = windowManager.getDefaultDisplay();
    }

    /**
     * @param context, A {@link Context}
     */
    public ActivityOrientationListener(final Context context, int rate) {
        // rate is the sensor delay handed to OrientationEventListener.
        super(context, rate);
        mResources = context.getResources();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDefaultDisplay = windowManager.getDefaultDisplay();
    }

    /**
     * @param orientation, The new orientation of the device. For exact
     * values @see {@link OrientationEventListener#onOrientationChanged(int)}.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        // The device lying flat yields ORIENTATION_UNKNOWN, and skipping it keeps the last known
        // orientation.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }

        final int displayOrientation = DisplayHelper.getDisplayOrientation(mResources, mDefaultDisplay);

        // Unknown results are ignored so they never overwrite the stored value. Repeats are
        // dropped so the listener fires once per change.
        if (displayOrientation == ActivityInfo.SCREEN_ORIENTATION_NOSENSOR ||
            mDisplayOrientation == displayOrientation) {
            return;
        }
        final int lastOrientation = mDisplayOrientation;
        // This is updated even with no listener set, so a listener attached later only hears later
        // changes.
        mDisplayOrientation = displayOrientation;
        if (mListener != null) {
            mListener.onScreenOrientationChanged(displayOrientation);
            // A 180-degree flip, e.g. LANDSCAPE to REVERSE_LANDSCAPE, also calls onUpheaval after
            // the regular callback. The first change away from unknown never does.
            if ((displayOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && lastOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) ||
                (displayOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE && lastOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ||
                (displayOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && lastOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) ||
                (displayOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT && lastOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
                mListener.onUpheaval();
            }
        }
    }

    /**
     * Registers invocation of a callback when screen rotation is changed.
     *
     * @param listener A {@link OnScreenOrientationListener},
     * included to this instance.
     */
    public void setListener(OnScreenOrientationListener listener) {
        this.mListener = listener;
    }

    public interface OnScreenOrientationListener {

        /**
         * Called when screen rotation is changed.
         *
         * @param orientation display orientation as returned by DisplayHelper#getDisplayOrientation
         */
        void onScreenOrientationChanged(int orientation);

        /**
         * Called when screen rotation is changed to the opposite (from portrait to reverse portrait and vice versa
         * or from landscape to reverse landscape and vice versa).
         */
        void onUpheaval();

    }

}
