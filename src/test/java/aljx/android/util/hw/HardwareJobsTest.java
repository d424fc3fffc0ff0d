/*
 * Exercises the hardware helpers against Robolectric shadows. The Bluetooth test builds bonded
 * devices with given classes and switches profile states, checking that BluetoothHelper types
 * devices by class and reports live audio from the profiles. The location test toggles providers.
 * The orientation test feeds raw angles and a display rotation to ActivityOrientationListener. The
 * proximity test sends sensor readings and advances the main looper to watch
 * ProximityScreenLockHelper disable a view and dim the window after a delay.
 */
package aljx.android.util.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aljx.android.util.hw.bluetooth.BluetoothHelper;
import aljx.android.util.hw.bluetooth.HeadsetType;
import aljx.android.util.hw.bluetooth.IBluetoothUtils;
import aljx.android.util.hw.gps.LocationHelper;
import aljx.android.util.hw.sensors.ActivityOrientationListener;
import aljx.android.util.hw.sensors.ProximityScreenLockHelper;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HardwareJobsTest {
    /**
     * The Robolectric application, fresh for each test, supplies every system service used below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a bonded device with a name and a raw class value; the class bits decide how
     * BluetoothHelper types it.
     */
    private static BluetoothDevice device(String address, String name, int bluetoothClass) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(new BluetoothClass(bluetoothClass));
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        return device;
    }

    @Test
    public void bluetoothAudioDevices() {
        ShadowBluetoothAdapter adapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(true);
        BluetoothDevice headset = device("00:11:22:33:44:55", "Headset", 0x0404);   // AUDIO_VIDEO_WEARABLE_HEADSET
        BluetoothDevice laptop = device("00:11:22:33:44:66", "Laptop", 0x010C);     // COMPUTER_LAPTOP
        BluetoothDevice speaker = device("00:11:22:33:44:77", "Speaker", 0x40414);  // RENDER service, LOUDSPEAKER
        BluetoothDevice plain = ShadowBluetoothDevice.newInstance("00:11:22:33:44:88");  // no class
        shadowOf(plain).setName("Plain");
        // The speaker is left out of the bonded set, so it is only classified directly and never
        // appears in the bonded listing.
        adapter.setBondedDevices(new HashSet<>(Arrays.asList(headset, laptop, plain)));
        IBluetoothUtils bt = BluetoothHelper.getInstance();

        // With the adapter enabled and a headset among the bonded devices, the saved audio device
        // is HEADSET.
        assertEquals(HeadsetType.HEADSET, bt.getSavedBtAudioDevice());
        assertEquals(HeadsetType.NONE, bt.getBtDeviceType(laptop));
        // A loudspeaker maps to HEADSET while a laptop maps to NONE, so the type follows the audio
        // class bits, not the device name.
        assertEquals(HeadsetType.HEADSET, bt.getBtDeviceType(speaker));
        // live state comes from the profiles, not from bonded devices
        assertEquals(HeadsetType.NONE, bt.getConnectedBtAudio());
        adapter.setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
        // An A2DP connection alone reports HEADPHONES.
        assertEquals(HeadsetType.HEADPHONES, bt.getConnectedBtAudio());
        adapter.setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        String info = bt.getBondedDevicesInfo();
        // With the headset profile also connected, the summary prefix reads HEADSET, so the
        // headset profile outranks A2DP here.
        assertTrue(info, info.startsWith("isBTHeadsetConnected=HEADSET BT paired devices:"));
        assertTrue(info, info.contains("[address=00:11:22:33:44:55, name=Headset, mainClass=AUDIO_VIDEO, state=BONDED]"));
        assertTrue(info, info.contains("name=Laptop, mainClass=COMPUTER"));
        // A device with no class set shows an empty mainClass.
        assertTrue(info, info.contains("name=Plain, mainClass=, state="));

        adapter.setEnabled(false);
        // Disabling the adapter makes the saved device NONE even though the bonded devices are
        // still set.
        assertEquals(HeadsetType.NONE, bt.getSavedBtAudioDevice());
    }

    @Test
    public void locationIsOnWithGpsOrNetwork() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, true);
        assertFalse(LocationHelper.isLocationEnabled(app));
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(LocationHelper.isLocationEnabled(app));
    }

    @Test
    public void orientationListenerReportsChangesAndUpheaval() {
        List<String> calls = new ArrayList<>();
        ActivityOrientationListener listener = new ActivityOrientationListener(app);
        listener.setListener(new ActivityOrientationListener.OnScreenOrientationListener() {
            @Override public void onScreenOrientationChanged(int orientation) { calls.add("changed " + orientation); }
            @Override public void onUpheaval() { calls.add("upheaval"); }
        });
        // The first reading, at 0 degrees, reports portrait.
        listener.onOrientationChanged(0);
        // The expected list holds one portrait entry, so the 10-degree reading adds no callback.
        listener.onOrientationChanged(10);
        // The display is turned upside down before the unknown and 180-degree readings, which
        // together yield reverse portrait and then the upheaval callback.
        shadowOf(((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setRotation(Surface.ROTATION_180);
        listener.onOrientationChanged(ActivityOrientationListener.ORIENTATION_UNKNOWN);
        listener.onOrientationChanged(180);
        assertEquals(Arrays.asList("changed " + ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                "changed " + ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, "upheaval"), calls);
    }

    @Test
    public void proximityDimsTheWindowAfterItsDelay() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A proximity sensor with a maximum range of 5 is registered so the helper can find it
        // through SensorManager.
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensors).addSensor(proximity);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        ProximityScreenLockHelper helper = new ProximityScreenLockHelper(app);
        helper.setWindowSource(new ProximityScreenLockHelper.WindowSource() {
            @Override public Window getScreenWindow() { return activity.getWindow(); }
            @Override public View getViewForLock() { return view; }
        });
        // listenProximity(true) registers the helper as a sensor listener; the final check shows
        // that false removes it.
        helper.listenProximity(true);

        // A reading of 0, below the maximum range, counts as near, so the lock is needed at once.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {0f}).build());
        assertTrue(helper.isNeedScreenLock());
        // After 999 ms the view is still enabled; the dim runs 1000 ms after the near reading, so
        // the next 1 ms triggers it.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertTrue(view.isEnabled());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertFalse(view.isEnabled());
        // The dim disables the view and sets the window brightness to 0.01.
        assertEquals(0.01f, activity.getWindow().getAttributes().screenBrightness, 0f);

        // A reading at the maximum range counts as far: the lock is dropped and brightness returns
        // to BRIGHTNESS_OVERRIDE_NONE with no delay.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {5f}).build());
        assertFalse(helper.isNeedScreenLock());
        assertTrue(view.isEnabled());
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, activity.getWindow().getAttributes().screenBrightness, 0f);

        // stopping within the delay drops the pending dim
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {0f}).build());
        // Besides dropping the pending dim, stopping unregisters the listener, which the empty
        // listener list confirms.
        helper.listenProximity(false);
        // Idling through a full delay proves the posted dim was removed, not merely not yet due.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(view.isEnabled());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
