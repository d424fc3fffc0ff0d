/*
 * Static checks on the system LocationManager: whether GPS or network location is switched on, and
 * a debug trace that prints every provider next to the ones currently enabled.
 */
package aljx.android.util.hw.gps;

import aljx.java.util.debug.Dumper;
import aljx.java.util.debug.Tracer;

import android.content.Context;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper {

    public static boolean isLocationEnabled(Context context) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either of the two providers is on, so network-only location counts as enabled;
        // other providers are not consulted.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void printProviderInfo(Context context) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final List<String> allProviders = manager.getAllProviders();
        final List<String> enabledProviders = new ArrayList<String>();
        // Keeps the order of getAllProviders, filtered to the providers enabled right now, so the
        // two traced lists can be compared line for line.
        for (String provider : allProviders) {
            if (manager.isProviderEnabled(provider)) {
                enabledProviders.add(provider);
            }
        }
        Tracer.print("allProviders = " + Dumper.dump(allProviders));
        Tracer.print("enabledProviders = " + Dumper.dump(enabledProviders));
    }

}
