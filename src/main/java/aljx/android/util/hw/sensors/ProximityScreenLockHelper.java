/*
 * Dims the window and disables a chosen view while something is near the proximity sensor, and
 * restores both when it moves away. ProximitySensor reports near or far to an internal listener,
 * which records the state, forwards it to an optional external listener, and then either schedules
 * a dim one second later on the main looper or undoes the dim at once. The window and view come
 * from a WindowSource the caller sets; with none set, only the state tracking and forwarding take
 * effect. listenProximity(true) starts readings and listenProximity(false) stops them and restores
 * the screen.
 */
package aljx.android.util.hw.sensors;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class ProximityScreenLockHelper {

    /**
     * Delay in milliseconds before dimming, so an object passing the sensor for less than a second
     * never dims the screen.
     */
    private static final int PROXIMITY_SENSOR_DELAY = 1000;
    private static final boolean PRINT_LOG = false;

    /**
     * Static, so all instances post their delayed dims to the one main-looper handler.
     */
    private static final Handler mUiHandler = new Handler(Looper.getMainLooper());

    private final ProximitySensor mProximitySensor;
    private final AtomicBoolean mEnoughProximity = new AtomicBoolean();
    private final AtomicReference<WindowSource> mWindowSource = new AtomicReference<WindowSource>();
    private final AtomicReference<ProximitySensor.OnSensorTriggeredListener> mExternalListener = new AtomicReference<ProximitySensor.OnSensorTriggeredListener>();

    public ProximityScreenLockHelper(Context context) {
        mProximitySensor = new ProximitySensor(context);
    }

    public void listenProximity(boolean listen) {
        if (listen) {
            mProximitySensor.registerListener(mOnSensorTriggeredListener);
        } else {
            mProximitySensor.unregisterListener();
            // Stopping drops a pending dim and restores brightness and input so the screen is not
            // left dimmed.
            mUiHandler.removeCallbacks(offScreenRunnable);
            offScreen(false);
        }
    }

    public boolean isNeedScreenLock() {
        return mEnoughProximity.get();
    }

    private void offScreen(boolean value) {
        WindowSource source = mWindowSource.get();
        if (source != null) {
            Window window = source.getScreenWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            View view = source.getViewForLock();

            // Brightness 0.01 is near-dark; BRIGHTNESS_OVERRIDE_NONE hands brightness back to the
            // system setting. The changed params only take effect through setAttributes below.
            if (value) {
                params.screenBrightness = 0.01f;
                view.setEnabled(false);
            } else {
                params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                view.setEnabled(true);
            }
            window.setAttributes(params);
        }
    }

    public void setWindowSource(WindowSource source) {
        mWindowSource.set(source);
    }

    public void setProximityListener(ProximitySensor.OnSensorTriggeredListener listener) {
        mExternalListener.set(listener);
    }

    private final ProximitySensor.OnSensorTriggeredListener mOnSensorTriggeredListener = new ProximitySensor.OnSensorTriggeredListener() {

        @Override
        public void onSensorTriggered(boolean triggered) {
            // Each reading first cancels any pending dim, so only the latest near reading can
            // schedule one and a far reading within the delay stops the dim entirely.
            mUiHandler.removeCallbacks(offScreenRunnable);
            mEnoughProximity.set(triggered);

            // An exception from the external listener, including the one raised when no listener
            // is set, is swallowed so the dim or restore below still runs.
            try {
                mExternalListener.get().onSensorTriggered(triggered);
            } catch (Exception e) {
            }

            if (triggered) {
                mUiHandler.postDelayed(offScreenRunnable, PROXIMITY_SENSOR_DELAY);
            } else {
                offScreen(false);
            }
        }

    };

    private final Runnable offScreenRunnable = new Runnable() {

        @Override
        public void run() {
            // Rechecks the state when the delay ends, so a dim only happens if the latest reading
            // is still near.
            if (mEnoughProximity.get()) {
                offScreen(true);
            }
        }

    };

    public interface WindowSource {

        Window getScreenWindow();

        View getViewForLock();

    }

}
