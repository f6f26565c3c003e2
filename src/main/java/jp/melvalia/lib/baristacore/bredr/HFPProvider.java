/*
 * Tracks the Bluetooth headset (hands-free) profile for its BR/EDR provider base class. It adds
 * the headset connection and audio broadcasts to the base's intent filter. Each broadcast becomes
 * a base state change plus an update of the connected-device list, and audio changes go out
 * through an overridable hook. The profile proxy arrives in onServiceConnected, which fills the
 * device list from the proxy before registering the receiver; onServiceDisconnected undoes this in
 * reverse order. The fields mDevice, bluetoothProfile and bluetoothProfileDevices, and setState
 * and the receiver calls, are inherited and shared with the base class.
 */
package jp.melvalia.lib.baristacore.bredr;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.NonNull;

import jp.melvalia.lib.baristacore.utils.Utils;

abstract class HFPProvider extends BREDRProfileProvider {
    private final String TAG = "HFPProvider";

    private boolean mShowDebugLogs = false;

    public HFPProvider(@NonNull Context context) {
        // Passes BluetoothProfile.HEADSET so the base class works with the headset profile;
        // onServiceConnected below accepts a proxy only for that same profile.
        super(BluetoothProfile.HEADSET, context);

        Utils.LogDebug(TAG, "Creation of a new instance of HFPProvider: " + this);
    }

    /**
     * Adds just the two headset actions, which are exactly the two that
     * onReceiveActionProfileSpecific branches on.
     */
    @Override
    public void addActionsProfileSpecific(@NonNull IntentFilter intentFilter) {
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
    }

    /**
     * Returns false only when the broadcast has no device or its connection state is not one of
     * the four known values. Audio broadcasts with unknown states, and any other action, still
     * return true. A connection broadcast stores its device in mDevice; an audio broadcast counts
     * only for that device.
     */
    @Override
    public boolean onReceiveActionProfileSpecific(@NonNull String action, @NonNull Bundle extras) {

        // Both extras default to 0 when absent, which equals BluetoothProfile.STATE_DISCONNECTED,
        // so a connection broadcast without EXTRA_STATE is handled as a disconnect.
        int profileState = extras.getInt(BluetoothProfile.EXTRA_STATE);
        int priviousState = extras.getInt(BluetoothProfile.EXTRA_PREVIOUS_STATE);
        BluetoothDevice device = extras.getParcelable(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) {
            return false;
        }

        if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
            // Only a connection broadcast changes the tracked device, so an audio broadcast for
            // another headset is not taken for it.
            mDevice = device;
            String profileStateStr;
            if (profileState == BluetoothHeadset.STATE_CONNECTED) {
                profileStateStr = "CONNECTED";
            } else if (profileState == BluetoothHeadset.STATE_CONNECTING) {
                profileStateStr = "CONNECTING";
            } else if (profileState == BluetoothHeadset.STATE_DISCONNECTED) {
                profileStateStr = "DISCONNECTED";
            } else if (profileState == BluetoothHeadset.STATE_DISCONNECTING) {
                profileStateStr = "DISCONNECTING";
            } else {
                profileStateStr = "Unknown";
            }
            String priviousStateStr;
            if (priviousState == BluetoothHeadset.STATE_CONNECTED) {
                priviousStateStr = "CONNECTED";
            } else if (priviousState == BluetoothHeadset.STATE_CONNECTING) {
                priviousStateStr = "CONNECTING";
            } else if (priviousState == BluetoothHeadset.STATE_DISCONNECTED) {
                priviousStateStr = "DISCONNECTED";
            } else if (priviousState == BluetoothHeadset.STATE_DISCONNECTING) {
                priviousStateStr = "DISCONNECTING";
            } else {
                priviousStateStr = "Unknown";
            }

            Utils.LogDebug(TAG, "BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED: " +
                    priviousStateStr + " -> " + profileStateStr);

            // Only DISCONNECTED and CONNECTED change the inherited device list; the two
            // transitional states only forward the state. Example: CONNECTING -> DISCONNECTED logs
            // a failed connection, removes the device and sets STATE_DISCONNECTED.
            switch (profileState) {
                case BluetoothHeadset.STATE_DISCONNECTED:
                    if (priviousState == BluetoothHeadset.STATE_CONNECTING) {
                        Utils.LogDebug(TAG, "BluetoothHeadset.CONNECTION FAILED: " +
                                priviousStateStr + " -> " + profileStateStr);
                    }
                    bluetoothProfileDevices.remove(device);
                    setState(BluetoothProfile.STATE_DISCONNECTED);
                    break;
                case BluetoothHeadset.STATE_DISCONNECTING:
                    setState(BluetoothProfile.STATE_DISCONNECTING);
                    break;
                case BluetoothHeadset.STATE_CONNECTING:
                    setState(BluetoothProfile.STATE_CONNECTING);
                    break;
                case BluetoothHeadset.STATE_CONNECTED:
                    bluetoothProfileDevices.add(device);
                    setState(BluetoothProfile.STATE_CONNECTED);
                    break;
                default:
                    return false;
            }
        } else if (action.equals(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)) {

            String profileStateStr;
            if (profileState == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
                profileStateStr = "AUDIO_CONNECTED";
            } else if (profileState == BluetoothHeadset.STATE_AUDIO_CONNECTING) {
                profileStateStr = "AUDIO_CONNECTING";
            } else if (profileState == BluetoothHeadset.STATE_AUDIO_DISCONNECTED) {
                profileStateStr = "AUDIO_DISCONNECTED";
            } else {
                profileStateStr = "Unknown";
            }

            String priviousStateStr;
            if (priviousState == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
                priviousStateStr = "AUDIO_CONNECTED";
            } else if (priviousState == BluetoothHeadset.STATE_AUDIO_CONNECTING) {
                priviousStateStr = "AUDIO_CONNECTING";
            } else if (priviousState == BluetoothHeadset.STATE_AUDIO_DISCONNECTED) {
                priviousStateStr = "AUDIO_DISCONNECTED";
            }  else {
                priviousStateStr = "Unknown";
            }

            Utils.LogDebug("", "BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED: " +
                    priviousStateStr + " -> " + profileStateStr);

            if (device.equals(mDevice)) {
                // Only AUDIO_CONNECTED and AUDIO_DISCONNECTED reach the hook; AUDIO_CONNECTING and
                // unknown values are logged and otherwise ignored.
                switch (profileState) {
                    case BluetoothHeadset.STATE_AUDIO_CONNECTED:
                        onAudioStateChanged(true);
                        break;
                    case BluetoothHeadset.STATE_AUDIO_DISCONNECTED:
                        onAudioStateChanged(false);
                        break;
                    default:
                        break;
                }
            }
        }
        return true;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        // Callbacks for any other profile are ignored. The proxy and the list of devices already
        // connected are set before registerReceiver, so any broadcast handled afterwards finds
        // both in place.
        if (profile == BluetoothProfile.HEADSET) {
            Utils.LogDebug(TAG,"onServiceConnected HEADSET");

            bluetoothProfile = proxy;

            bluetoothProfileDevices = bluetoothProfile.getConnectedDevices();

            registerReceiver();
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        // The receiver is unregistered first, so no broadcast touches the list while the proxy is
        // dropped. The device list is emptied only when the old proxy reports no connected
        // devices; otherwise it keeps its entries.
        if (profile == BluetoothProfile.HEADSET) {
            Utils.LogDebug(TAG,"onServiceDisconnected HEADSET");
            unregisterReceiver();
            if (bluetoothProfile != null) {
                if (bluetoothProfile.getConnectedDevices().isEmpty()) {
                    bluetoothProfileDevices.clear();
                }
                bluetoothProfile = null;
            }
        }
    }

    /**
     * Empty by default for subclasses to override; it receives true on audio connected and false
     * on audio disconnected.
     */
    public void onAudioStateChanged(boolean connected) {}
}
