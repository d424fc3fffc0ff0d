package com.ixravo.magicdress;

import static org.robolectric.Shadows.shadowOf;

import aljx.android.util.debug.DumpUtils;

import android.content.ComponentName;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import playbilling.InAppBillingStandIn;

import shortlinkapi.ShortLinkServer;

/**
 * The app's start under Robolectric, its host here (README: mvn -q test -Dtest=AppStart): the
 * manifest's App, then the launcher activity, then what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // the short-link API's stand-in, on this machine
        HttpServer shortLinks = ShortLinkServer.start(0);
        System.setProperty("magicdress.shortLinkApi", "http://127.0.0.1:" + shortLinks.getAddress().getPort());
        // Play's billing service, as a device would find it
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), new InAppBillingStandIn());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(DumpUtils.dumpViewHierarchy(activity));
    }
}
