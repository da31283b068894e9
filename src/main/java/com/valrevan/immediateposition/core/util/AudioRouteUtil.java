/*
 * Chooses where voice audio plays, by priority: a connected Bluetooth device first, then a wired
 * or USB headset, otherwise the loudspeaker. On API 23 and later both checks scan
 * AudioManager.getDevices for matching device types. Older releases fall back to Bluetooth adapter
 * profile states and isWiredHeadsetOn. addBluetoothActions fills a broadcast filter so a receiver
 * registered with it hears Bluetooth connection and headset-plug changes.
 */
package com.valrevan.immediateposition.core.util;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

public final class AudioRouteUtil {

    public static void addBluetoothActions(IntentFilter intentFilter) {
        // A null filter is ignored.
        if (intentFilter == null) {
            return;
        }
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
    }

    private static boolean isBluetoothAudioConnected(AudioManager audioManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // GET_DEVICES_ALL covers input and output devices, and a match in either direction
            // returns true; an empty array returns false.
            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
            for (AudioDeviceInfo device : devices) {
                int type = device.getType();
                if (type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                        || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || type == AudioDeviceInfo.TYPE_BLE_HEADSET
                        || type == AudioDeviceInfo.TYPE_BLE_SPEAKER) {
                    return true;
                }
            }
            return false;
        }
        @SuppressWarnings("deprecation")
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter, or with it disabled, there is no Bluetooth route; otherwise a
        // connected headset or A2DP profile counts.
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        return adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
                || adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED;
    }

    private static boolean isWiredHeadsetConnected(AudioManager audioManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
            for (AudioDeviceInfo device : devices) {
                int type = device.getType();
                // USB headsets and any USB device count as wired, so they also keep audio off the
                // speaker.
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || type == AudioDeviceInfo.TYPE_USB_HEADSET
                        || type == AudioDeviceInfo.TYPE_USB_DEVICE) {
                    return true;
                }
            }
            return false;
        }
        @SuppressWarnings("deprecation")
        boolean wiredHeadset = audioManager.isWiredHeadsetOn();
        return wiredHeadset;
    }

    /**
     * mode is applied only on the Bluetooth path; the wired path leaves the current mode alone and
     * the speaker path always sets MODE_NORMAL. A null context or manager does nothing.
     */
    public static void routeAudio(Context context, AudioManager audioManager, int mode, boolean forceLoudspeaker) {
        if (context == null || audioManager == null) {
            return;
        }
        // Exceptions from any call below are caught and ignored, and settings applied before the
        // failing call stay as they are.
        try {
            if (isBluetoothAudioConnected(audioManager)) {
                audioManager.setMode(mode);
                // Audio goes over the Bluetooth SCO link with the speakerphone off.
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
                audioManager.setSpeakerphoneOn(false);
                return;
            }
            if (isWiredHeadsetConnected(audioManager)) {
                // An SCO link left from an earlier Bluetooth route is stopped so audio reaches the
                // headset; the wired flag is set by hand only before API 23.
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    @SuppressWarnings("deprecation")
                    boolean ignored = true;
                    audioManager.setWiredHeadsetOn(ignored);
                }
                audioManager.setSpeakerphoneOn(false);
                return;
            }
            // Loudspeaker fallback: SCO off, speakerphone on.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                @SuppressWarnings("deprecation")
                boolean ignored = false;
                audioManager.setWiredHeadsetOn(ignored);
            }
            audioManager.setSpeakerphoneOn(true);
            if (forceLoudspeaker) {
                // Only on the loudspeaker path: raises the voice-call stream to its maximum and
                // shows the system volume UI.
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, max, AudioManager.FLAG_SHOW_UI);
            }
        } catch (Exception ignored) {
        }
    }
}
