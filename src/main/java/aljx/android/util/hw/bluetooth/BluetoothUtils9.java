/*
 * Reports Bluetooth audio devices from the default adapter's bonded (paired) list rather than from
 * live profile connections. getConnectedBtAudio falls back to getSavedBtAudioDevice, which
 * classifies each bonded device through getBtDeviceType. getBondedDevices gives an empty set when
 * there is no adapter or it is off, so the queries then report NONE and the info text lists no
 * devices. getBondedDevicesInfo builds a debug text by calling getConnectedBtAudio and then
 * getDeviceInfo for each bonded device, all appending into one StringBuilder, so a subclass that
 * overrides getConnectedBtAudio changes what that text reports.
 */
package aljx.android.util.hw.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import java.util.HashSet;
import java.util.Set;

/**
 * Bluetooth info based on the bonded devices of the default adapter.
 */
public class BluetoothUtils9 implements IBluetoothUtils {

    /**
     * With no per-profile connection query here, a paired audio device is reported as if
     * connected; the answer only says such a device is saved.
     */
    @Override
    public HeadsetType getConnectedBtAudio() {
        return getSavedBtAudioDevice();
    }

    @Override
    public HeadsetType getSavedBtAudioDevice() {
        // Scans the bonded devices and stops at the first HEADSET. Because getBtDeviceType here
        // yields only HEADSET or NONE, the result is HEADSET if any bonded device qualifies, else
        // NONE; a HEADPHONES result from an overriding getBtDeviceType is kept only until a later
        // device gives HEADSET.
        HeadsetType headsetType = HeadsetType.NONE;
        for (BluetoothDevice device : getBondedDevices()) {
            final HeadsetType btDeviceType = getBtDeviceType(device);

            if (HeadsetType.NONE == btDeviceType) {
                continue;
            }

            headsetType = btDeviceType;

            if (headsetType == HeadsetType.HEADSET) {
                break;
            }
        }

        return headsetType;
    }

    @Override
    public HeadsetType getBtDeviceType(BluetoothDevice device) {
        // A device with no class is never counted. It counts when it advertises the RENDER service
        // or its device class is wearable headset, car audio or hands-free; for example, a speaker
        // with RENDER but another device class still returns HEADSET, and HEADPHONES is never
        // returned here.
        boolean isHeadset = false;

        BluetoothClass bluetoothClass = device.getBluetoothClass();

        if (bluetoothClass != null) {
            int deviceClass = bluetoothClass.getDeviceClass();

            if (
                bluetoothClass.hasService(BluetoothClass.Service.RENDER) ||
                deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET ||
                deviceClass == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO ||
                deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE
            ) {
                isHeadset = true;
            }

        }

        return isHeadset ? HeadsetType.HEADSET : HeadsetType.NONE;
    }

    @Override
    public Set<BluetoothDevice> getBondedDevices() {
        // Starts as an empty set so callers can iterate with no adapter or with Bluetooth off;
        // when the adapter is on, its own bonded set replaces this one.
        Set<BluetoothDevice> bondedDevices = new HashSet<BluetoothDevice>();

        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            bondedDevices = adapter.getBondedDevices();
        }
        return bondedDevices;
    }

    @Override
    public String getBondedDevicesInfo() {
        Set<BluetoothDevice> bondedDevices = getBondedDevices();
        StringBuilder result = new StringBuilder();

        // The text reads isBTHeadsetConnected=HEADSET BT paired devices: then one line per device
        // and a closing bracket; with no bonded devices the brackets hold nothing but a line
        // break.
        result.append("isBTHeadsetConnected=");
        result.append(getConnectedBtAudio());
        result.append(" BT paired devices:\n[");

        for (BluetoothDevice device : bondedDevices) {
            getDeviceInfo(result, device);
        }

        result.append("\n]");

        return result.toString();
    }

    @Override
    public void getDeviceInfo(StringBuilder result, BluetoothDevice device) {
        result.append("\nBluetoothDevice [address=");
        result.append(device.getAddress());
        result.append(", name=");
        result.append(device.getName());
        result.append(", mainClass=");
        // A device with no class gets no main class name.
        switch (device.getBluetoothClass() == null ? -1 : device.getBluetoothClass().getMajorDeviceClass()) {
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                result.append("AUDIO_VIDEO");
                break;
            case BluetoothClass.Device.Major.COMPUTER:
                result.append("COMPUTER");
                break;
            case BluetoothClass.Device.Major.HEALTH:
                result.append("HEALTH");
                break;
            case BluetoothClass.Device.Major.IMAGING:
                result.append("IMAGING");
                break;
            case BluetoothClass.Device.Major.MISC:
                result.append("MISC");
                break;
            case BluetoothClass.Device.Major.NETWORKING:
                result.append("NETWORKING");
                break;
            case BluetoothClass.Device.Major.PERIPHERAL:
                result.append("PERIPHERAL");
                break;
            case BluetoothClass.Device.Major.PHONE:
                result.append("PHONE");
                break;
            case BluetoothClass.Device.Major.TOY:
                result.append("TOY");
                break;
            case BluetoothClass.Device.Major.UNCATEGORIZED:
                result.append("UNCATEGORIZED");
                break;
            case BluetoothClass.Device.Major.WEARABLE:
                result.append("WEARABLE");
                break;
            // A major class not listed above, or a device with no class, leaves the name after
            // mainClass= blank.
            default:
                break;
        }
        result.append(", state=");
        switch (device.getBondState()) {
            case BluetoothDevice.BOND_BONDING:
                result.append("BONDING");
                break;
            case BluetoothDevice.BOND_BONDED:
                result.append("BONDED");
                break;
            case BluetoothDevice.BOND_NONE:
                result.append("NONE");
                break;
            case BluetoothDevice.ERROR:
                result.append("ERROR");
                break;
            // A bond state not listed above leaves the text after state= blank.
            default:
                break;
        }
        result.append("]");
    }

}
