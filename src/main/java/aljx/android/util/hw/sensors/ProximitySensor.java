/*
 * Wraps the device's default proximity sensor and turns each reading into a near or far flag for a
 * single listener. registerListener stores the listener and subscribes at the normal rate;
 * unregisterListener clears it and unsubscribes, after which no flags are delivered.
 */
package aljx.android.util.hw.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ProximitySensor implements SensorEventListener {

    private static final boolean PRINT_LOG = false;

    private SensorManager mSensorManager;
    private Sensor mProximity;

    private OnSensorTriggeredListener mSensorListener;

    /**
     * @param context, android.content.Context
     */
    public ProximitySensor(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        final float proxDistance = event.values[0];
        // Near means a distance below the sensor's maximum range; with a maximum of 5, a reading
        // of 0 gives true and a reading of 5 gives false.
        final boolean isNear = proxDistance < mProximity.getMaximumRange();

        if (mSensorListener != null) {
            mSensorListener.onSensorTriggered(isNear);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * @param listener, aljx.android.util.hw.sensors.ProximitySensor.OnSensorTriggeredListener
     */
    public void registerListener(OnSensorTriggeredListener listener) {
        // Only one listener is kept; a second call replaces the first one.
        this.mSensorListener = listener;
        mSensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregisterListener() {
        if (mSensorListener != null) {
            mSensorListener = null;
        }
        mSensorManager.unregisterListener(this);
    }

    public interface OnSensorTriggeredListener {

        void onSensorTriggered(boolean triggered);

    }

}
