/*
 * Tests the info helpers against shadowed system services. AppInfoHelper is checked for process
 * state from a faked list of running processes, version and metadata from the package info, and
 * its text dumps. DeviceInfoHelper hashes a prefix with the Android id, Wi-Fi MAC and telephony
 * id. ConfigurationHelper and DisplayHelper run under a fixed device configuration set by
 * qualifiers.
 */
package aljx.android.util.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The process info has no package list, so only its name, pid and importance matter.
     */
    private static RunningAppProcessInfo process(String name, int pid, int importance) {
        RunningAppProcessInfo info = new RunningAppProcessInfo(name, pid, null);
        info.importance = importance;
        return info;
    }

    @Test
    public void appProcessAndPackageInfo() {
        String pkg = app.getPackageName();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // only a process named as the package counts, in front or as this one; the top one is in front
        shadowOf(am).setProcesses(Arrays.asList(process(pkg, Process.myPid(), RunningAppProcessInfo.IMPORTANCE_CACHED),
                process(pkg + ":remote", Process.myPid() + 1, RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));
        // The process named exactly as the package is cached, so the app is not in front; the
        // foreground ":remote" process does not count.
        assertFalse(AppInfoHelper.isAppOnForeground(app));
        // This pid belongs to the process named exactly as the package, so it is the main process.
        assertTrue(AppInfoHelper.isMainProcess(app));
        // The top package is the foreground process's name, here the ":remote" one, even though it
        // does not put the app in front.
        assertEquals(pkg + ":remote", AppInfoHelper.getTopPackage(app));
        // Once the main process itself is foreground, isAppOnForeground turns true.
        shadowOf(am).setProcesses(Arrays.asList(process(pkg, Process.myPid(), RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));
        assertTrue(AppInfoHelper.isAppOnForeground(app));

        // The version code and name are read from the package's PackageInfo.
        assertEquals(1, AppInfoHelper.getVersionCode(app));
        assertEquals("1.0", AppInfoHelper.getVersionName(app));
        Bundle meta = new Bundle();
        meta.putString("channel", "store");
        meta.putInt("level", 3);
        // The metadata is set on the package info's applicationInfo, which getAppMetadata must
        // read back.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.metaData = meta;
        HashMap<String, Object> expected = new HashMap<>();
        expected.put("channel", "store");
        expected.put("level", 3);
        // Values keep their types in the map: the int 3 stays an Integer, not a string.
        assertEquals(expected, AppInfoHelper.getAppMetadata(app));
    }

    @Test
    public void dumpsTheAppsOwnApplicationInfo() {
        String dump = AppInfoHelper.dumpApplicationInfo(app);
        // The dump must name the app's package and its Application class.
        assertTrue(dump, dump.contains("packageName=com.ixravo.magicdress") && dump.contains("className=com.ixravo.magicdress.App"));
    }

    @Test
    @Config(qualifiers = "en-rUS-w360dp-h640dp-port-xhdpi")
    public void deviceDisplayAndConfigurationInfo() {
        // Each id source is set so the hash input is fixed.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("m");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // Reading the device id from TelephonyManager needs READ_PHONE_STATE, so it is granted
        // first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("d");
        // MD5 of "p27amd": prefix, Android id, Wi-Fi MAC, telephony id
        assertEquals("003dd8f0d40918eb0e04ec13fc1997e9", DeviceInfoHelper.getUdid(app, "p27"));

        // The qualifiers set no network codes, so mcc and mnc read 0; density 320 comes from xhdpi
        // and the size from w360dp-h640dp.
        assertEquals("language:en country:US mcc:0 mnc:0 font scale:1.0 screen density:320 screen size:360x640dp",
                ConfigurationHelper.getConfigurationInfo(app));
        // 360x640dp at xhdpi is 720x1280px, compared on its short side
        assertTrue(DisplayHelper.isSmallScreen(app, 361));
        // A threshold of 360 gives false, so the comparison is strict: the screen is small only
        // when its short side is below the threshold.
        assertFalse(DisplayHelper.isSmallScreen(app, 360));
        // The template list has one line per density, indented with a tab, with both sizes in px
        // joined by " X ".
        assertTrue(DisplayHelper.DisplayTemplateHelper.getAllScreenSizesInPixels().contains("\txhdpi 852px X 640px\n"));

        String info = AppInfoHelper.getFullInfo(app);
        // The full info includes the version code and the display's densityDpi, which is 320 for
        // xhdpi.
        assertTrue(info, info.contains("Version: 1\n") && info.contains(" densityDpi = 320 "));
    }
}
