/*
 * Tests the power helpers. PowerUtil reads the plug state from a sticky ACTION_BATTERY_CHANGED
 * broadcast, while BatteryHelper receives the same extras directly. DisplayStateHelper combines
 * the power manager's interactive flag with the keyguard. PowerLock is a singleton that replaces
 * its screen wake lock on a repeat request and does not stack Wi-Fi locks.
 */
package aljx.android.util.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PowerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void readsBatteryAndPowerSourceFromTheStickyBroadcast() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 305);
        // PowerUtil reads this broadcast back as the sticky intent, so each later change is sent
        // again for it to see.
        app.sendStickyBroadcast(battery);
        assertTrue(PowerUtil.isPlugged(app));
        assertEquals(PowerUtil.PluggedType.BATTERY_PLUGGED_USB, PowerUtil.getPluggedType(app));

        BatteryHelper helper = new BatteryHelper();
        helper.update(battery.getExtras());
        BatteryHelper.BatteryState state = helper.getState();
        // The percentage is level over scale: 45 of 50 gives 90.
        assertEquals(90, state.batteryPercentage());
        // The temperature is in tenths of a degree: 305 becomes 30, dropping the fraction.
        assertEquals(30, state.getTemperature());
        assertTrue(state.isCharging());

        app.sendStickyBroadcast(battery.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_WIRELESS));
        assertTrue(PowerUtil.isPlugged(app));
        assertEquals(PowerUtil.PluggedType.BATTERY_PLUGGED_WIRELESS, PowerUtil.getPluggedType(app));
        // A plugged value of 0 means running on battery: isPlugged turns false and the type
        // becomes UNKNOWN.
        app.sendStickyBroadcast(battery.putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        assertFalse(PowerUtil.isPlugged(app));
        assertEquals(PowerUtil.PluggedType.UNKNOWN, PowerUtil.getPluggedType(app));
    }

    @Test
    public void screenCountsAsLockedWhenOffOrBehindTheKeyguard() {
        ShadowPowerManager power = shadowOf(app.getSystemService(PowerManager.class));
        DisplayStateHelper helper = new DisplayStateHelper();
        power.setIsInteractive(true);
        // An interactive screen with no keyguard input restriction does not count as locked.
        assertFalse(helper.isScreenLocked(app));
        // setinRestrictedInputMode is the shadow's own spelling; restricted input mode stands for
        // the keyguard being up.
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        assertTrue(helper.isScreenLocked(app));
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(false);
        // A screen that is off counts as locked even with the keyguard cleared.
        power.setIsInteractive(false);
        assertTrue(helper.isScreenLocked(app));
    }

    @Test
    public void holdsOneScreenPowerAndWifiLockAtATime() {
        PowerLock lock = PowerLock.getInstance();
        lock.showScreen(app);
        PowerManager.WakeLock screen = ShadowPowerManager.getLatestWakeLock();
        assertTrue(screen.isHeld());
        // The tag is the package name followed directly by ScreenLockTag.
        assertEquals(app.getPackageName() + "ScreenLockTag", shadowOf(screen).getTag());
        // A second showScreen releases the held lock and acquires a new one, so only the latest is
        // held.
        lock.showScreen(app);
        assertFalse(screen.isHeld());
        screen = ShadowPowerManager.getLatestWakeLock();
        // releaseScreen acts on the newer lock, which the held check confirms.
        lock.releaseScreen();
        assertFalse(screen.isHeld());

        lock.lockPower(app);
        PowerManager.WakeLock power = ShadowPowerManager.getLatestWakeLock();
        assertTrue(power.isHeld());
        lock.unlockPower();
        assertFalse(power.isHeld());

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        lock.lockWifi(app);
        lock.lockWifi(app);
        // Two lockWifi calls leave one active lock, so a repeat request does not acquire again.
        assertEquals(1, shadowOf(wifi).getActiveLockCount());
        lock.unlockWifi();
        // A single unlock is then enough to bring the count to zero.
        assertEquals(0, shadowOf(wifi).getActiveLockCount());
    }
}
