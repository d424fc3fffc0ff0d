/*
 * Chooses one shared IBluetoothUtils once, at class load: BluetoothUtils9 below Ice Cream
 * Sandwich, otherwise BluetoothUtils14, and getInstance hands out that same instance.
 */
package aljx.android.util.hw.bluetooth;

import android.os.Build;

public abstract class BluetoothHelper {

    private static IBluetoothUtils IMPL;

    static {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            IMPL = new BluetoothUtils9();
        } else {
            IMPL = new BluetoothUtils14();
        }
    }

    public static IBluetoothUtils getInstance() {
        return IMPL;
    }

}
