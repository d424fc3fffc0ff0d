/*
 * Kind of Bluetooth audio found: none, headphones, or a call headset.
 */
package aljx.android.util.hw.bluetooth;

public enum HeadsetType {
    NONE,
    HEADPHONES,
    HEADSET,
}
