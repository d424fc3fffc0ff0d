package aljx.android.util.hw.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

public class BluetoothUtils14 extends BluetoothUtils9 {

    private static final boolean PRINT_LOG = false;

    @Override
    public HeadsetType getConnectedBtAudio() {

        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        int a2dp = BluetoothProfile.STATE_DISCONNECTED; // Bluetooth headphone
        int headset = BluetoothProfile.STATE_DISCONNECTED; // Bluetooth headset (phone headset profile)
        if (adapter != null && adapter.isEnabled()) {
            headset = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            a2dp = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
        }

        HeadsetType headsetType = HeadsetType.NONE;
        // HEADSET wins when both profiles are connected. With no adapter, or with the adapter off,
        // both states stay STATE_DISCONNECTED, so the result is NONE.
        if (headset == BluetoothProfile.STATE_CONNECTED) {
            headsetType = HeadsetType.HEADSET;
        } else if (a2dp == BluetoothProfile.STATE_CONNECTED) {
            headsetType = HeadsetType.HEADPHONES;
        }

        return headsetType;
    }

}
