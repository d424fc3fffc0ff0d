/*
 * Bluetooth audio and paired-device queries whose implementation BluetoothHelper picks per
 * platform; getDeviceInfo writes into the caller's StringBuilder instead of returning text.
 */
package aljx.android.util.hw.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.Set;

public interface IBluetoothUtils {

    HeadsetType getConnectedBtAudio();

    HeadsetType getSavedBtAudioDevice();

    HeadsetType getBtDeviceType(BluetoothDevice device);

    Set<BluetoothDevice> getBondedDevices();

    String getBondedDevicesInfo();

    void getDeviceInfo(StringBuilder result, BluetoothDevice device);

}
