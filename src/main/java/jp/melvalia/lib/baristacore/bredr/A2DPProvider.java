/*
 * Receives A2DP profile broadcasts from the system and turns them into state updates on the shared
 * profile base. The constructor ties the provider to the A2DP profile id,
 * addActionsProfileSpecific adds the connection and playing-state actions to the receiver's
 * filter, and onReceiveActionProfileSpecific handles each matching intent. onServiceConnected
 * stores the profile proxy, takes a snapshot of the devices already connected, and registers the
 * receiver. onServiceDisconnected unregisters the receiver and drops the proxy. Subclasses learn
 * of playback changes by overriding onPlayingStateChanged.
 */
package jp.melvalia.lib.baristacore.bredr;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.NonNull;

import jp.melvalia.lib.baristacore.utils.Utils;

abstract class A2DPProvider extends BREDRProfileProvider {

    private final String TAG = "A2DPProvider";

    private boolean mShowDebugLogs = false;

    public A2DPProvider(Context context) {
        // Fixes the profile id to BluetoothProfile.A2DP; onServiceConnected and
        // onServiceDisconnected ignore callbacks carrying any other id.
        super(BluetoothProfile.A2DP, context);
    }

    @Override
    public void addActionsProfileSpecific(IntentFilter filter) {
        // Both actions must be in the filter, or the receiver never sees the intents that
        // onReceiveActionProfileSpecific branches on.
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
    }

    @Override
    public boolean connect(@NonNull BluetoothDevice device) {
        return super.connect(device);
    }

    /**
     * Empty hook, called with true when the playing state becomes STATE_PLAYING and with false for
     * any other value; override it to react.
     */
    public void onPlayingStateChanged(boolean playing) {
    }

    @Override
    public boolean onReceiveActionProfileSpecific(@NonNull String action, @NonNull Bundle extras) {
        // Both intent types carry EXTRA_STATE and EXTRA_PREVIOUS_STATE, so they are read once
        // before branching; a missing key reads as 0.
        final int state = extras.getInt(BluetoothProfile.EXTRA_STATE);
        final int prevState = extras.getInt(BluetoothProfile.EXTRA_PREVIOUS_STATE);
        BluetoothDevice device = extras.getParcelable(BluetoothDevice.EXTRA_DEVICE);
        // An intent without a device is rejected with false before any field or state is touched.
        if (device == null) {
            return false;
        }

        if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
            // Only a connection broadcast changes the tracked device, so a playing-state
            // broadcast for another device is not taken for it.
            mDevice = device;
            // These labels are used only for the log line; a value outside the four connection
            // constants stays "Unknown".
            String prevStateStr = "Unknown";
            String stateStr = "Unknown";
            if (state == BluetoothA2dp.STATE_CONNECTED) {
                stateStr = "CONNECTED";
            } else if (state == BluetoothA2dp.STATE_CONNECTING) {
                stateStr = "CONNECTING";
            } else if (state == BluetoothA2dp.STATE_DISCONNECTED) {
                stateStr = "DISCONNECTED";
            } else if (state == BluetoothA2dp.STATE_DISCONNECTING) {
                stateStr = "DISCONNECTING";
            }
            if (prevState == BluetoothA2dp.STATE_CONNECTED) {
                prevStateStr = "CONNECTED";
            } else if (prevState == BluetoothA2dp.STATE_CONNECTING) {
                prevStateStr = "CONNECTING";
            } else if (prevState == BluetoothA2dp.STATE_DISCONNECTED) {
                prevStateStr = "DISCONNECTED";
            } else if (prevState == BluetoothA2dp.STATE_DISCONNECTING) {
                prevStateStr = "DISCONNECTING";
            }

            Utils.LogDebug(TAG, "BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED: " + prevStateStr + " -> " + stateStr);

            // Only this chain changes state. The device list gains the device on CONNECTED and
            // loses it on DISCONNECTED. Any other state value returns false without calling
            // setState.
            if (state == BluetoothA2dp.STATE_CONNECTING) {
                setState(BluetoothA2dp.STATE_CONNECTING);
            } else if (state == BluetoothA2dp.STATE_CONNECTED) {
                bluetoothProfileDevices.add(device);
                setState(BluetoothA2dp.STATE_CONNECTED);
            } else if (state == BluetoothA2dp.STATE_DISCONNECTING) {
                setState(BluetoothA2dp.STATE_DISCONNECTING);
            } else if (state == BluetoothA2dp.STATE_DISCONNECTED) {
                // A drop straight from CONNECTING to DISCONNECTED is logged as a failed attempt;
                // the state update that follows is the same as for any disconnect.
                if (prevState == BluetoothA2dp.STATE_CONNECTING) {
                    Utils.LogDebug(TAG, "BluetoothHeadset.CONNECTION FAILED: " + prevStateStr + " -> " + stateStr);
                }
                bluetoothProfileDevices.remove(device);
                setState(BluetoothA2dp.STATE_DISCONNECTED);
            } else {
                return false;
            }
        } else if (action.equals(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED)) {
            String prevStateStr = "Unknown";
            String stateStr = "Unknown";
            // Playing-state intents only log and notify onPlayingStateChanged; they never call
            // setState or touch the device list.
            if (state == BluetoothA2dp.STATE_NOT_PLAYING) {
                stateStr = "NOT_PLAYING";
            } else if (state == BluetoothA2dp.STATE_PLAYING) {
                stateStr = "PLAYING";
            }
            if (prevState == BluetoothA2dp.STATE_NOT_PLAYING) {
                prevStateStr = "NOT_PLAYING";
            } else if (prevState == BluetoothA2dp.STATE_PLAYING) {
                prevStateStr = "PLAYING";
            }
            Utils.LogDebug(TAG, "BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED: " + prevStateStr + " -> " + stateStr);

            if (device.equals(mDevice)) {
                onPlayingStateChanged(state == BluetoothA2dp.STATE_PLAYING);
            }
        }
        return true;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {
        if (profile == BluetoothProfile.A2DP) {
            Utils.LogDebug(TAG, "onServiceConnected A2DP");
            this.bluetoothProfile = bluetoothProfile;
            // Seeds the device list with what the profile already reports as connected, so devices
            // linked before binding are known without a broadcast; the receiver is registered only
            // after this.
            bluetoothProfileDevices = new java.util.ArrayList<>(this.bluetoothProfile.getConnectedDevices());
            registerReceiver();
            if (bluetoothProfileDevices.isEmpty()) {
            }
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        if (profile == BluetoothProfile.A2DP) {
            Utils.LogDebug(TAG, "onServiceDisconnected A2DP");
            unregisterReceiver();
            // The list is cleared only when the profile still reports no connected devices; the
            // proxy is then nulled, which makes BREDRConnection.getA2dpProfile return null and
            // lets open bind again.
            if (bluetoothProfile != null) {
                if (this.bluetoothProfile.getConnectedDevices().isEmpty()) {
                    bluetoothProfileDevices.clear();
                }
                bluetoothProfile = null;
            }
        }
    }
}
