/*
 * Receives Bluetooth adapter, A2DP, headset and GAIA broadcasts and turns them into calls on a
 * single Listener. onReceive drops intents that have no action or no extras. It then offers each
 * intent to the handlers in a fixed order (adapter state, A2DP, headset, GAIA) and stops at the
 * first that returns true. The A2DP and headset handlers take the profile proxies from the
 * connection held by ConnectionHolder, and they skip the intent when that connection or the
 * listener is missing. getActionFilter supplies the matching filter for registration.
 */
package jp.melvalia.lib.baristacore.connections;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import jp.melvalia.lib.baristacore.bredr.BREDRConnection;
import jp.melvalia.lib.baristacore.gaia.GAIAConnection;
import jp.melvalia.lib.baristacore.utils.Utils;

public class ConnectionStateReceiver extends BroadcastReceiver {
    private static final String TAG = "ConnectionStateReceiver";

    /**
     * Set once in the constructor and may be null, in which case the adapter, A2DP, headset and
     * GAIA handlers call nothing.
     */
    private Listener mListener;

    /**
     * Callbacks are grouped by source: adapter on/off, GAIA connection and session, A2DP
     * connection and playback, headset connection and audio session, and availability of each
     * profile proxy.
     */
    public interface Listener {
        void onBluetoothDisabled();

        void onBluetoothEnabled();

        void onGaiaDisconnected(@NonNull BluetoothDevice device);

        void onGaiaConnected(@NonNull BluetoothDevice device);

        void onGaiaSessionOpened();

        void onBluetoothAudioDisconnected(@NonNull BluetoothDevice device);

        void onBluetoothAudioStartPlaying(@NonNull BluetoothDevice device);

        void onBluetoothAudioStopPlaying(@NonNull BluetoothDevice device);

        void onBluetoothAudioConnected(@NonNull BluetoothDevice device);

        void onBluetoothHeadsetSessionClosed(@NonNull BluetoothDevice device);

        void onBluetoothHeadsetSessionOpened(@NonNull BluetoothDevice device);

        void onBluetoothHeadsetDisconnected(@NonNull BluetoothDevice device);

        void onBluetoothHeadsetConnected(@NonNull BluetoothDevice device);

        void onBluetoothAudioUnavailable(@NonNull BluetoothA2dp proxy);

        void onBluetoothAudioAvailable(@NonNull BluetoothA2dp proxy);

        void onBluetoothHeadsetUnavailable(@NonNull BluetoothHeadset proxy);

        void onBluetoothHeadsetAvailable(@NonNull BluetoothHeadset proxy);
    }

    /**
     * Lists every action the handlers recognise; an action left out here never reaches onReceive
     * when the receiver is registered with this filter.
     */
    public static IntentFilter getActionFilter() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BREDRConnection.ACTION_A2DP_SERVICE);
        intentFilter.addAction(BREDRConnection.ACTION_A2DP_CONNECTION);
        intentFilter.addAction(BREDRConnection.ACTION_A2DP_AUDIO);
        intentFilter.addAction(BREDRConnection.ACTION_HEADSET_SERVICE);
        intentFilter.addAction(BREDRConnection.ACTION_HEADSET_CONNECTION);
        intentFilter.addAction(BREDRConnection.ACTION_HEADSET_AUDIO);
        intentFilter.addAction(GAIAConnection.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(GAIAConnection.ACTION_SESSION_STATE_CHANGED);
        return intentFilter;
    }

    public ConnectionStateReceiver(Listener listener) {
        super();
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras();

        // Every handler reads its data from extras, so an intent without extras is dropped even
        // when its action is known.
        if (action == null || extras == null)
          return;

        Utils.LogDebug(TAG, "onReceive action: " + action);

        // A handler returning true ends processing. handleStateAction always returns false, so an
        // adapter state broadcast still passes through the A2DP, headset and GAIA handlers. Each
        // of those returns false for it: it has no device under the custom key and is not a GAIA
        // action.
        if (handleStateAction(action, extras)) {
            return;
        }

        if (handleA2dpAction(action, extras)) {
            return;
        }

        if (handleHeadsetAction(action, extras)) {
            return;
        }

        handleGaiaAction(action, extras);
    }

    private boolean handleStateAction(@NonNull String action, @NonNull Bundle extras) {
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

            // Integer.MIN_VALUE marks a missing EXTRA_STATE, which is only logged as an error.
            int state = extras.getInt( BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);

            Utils.LogDebug(TAG, "state: " + state);

            if (state != Integer.MIN_VALUE) {
                // Every path returns false, including after a listener call. The break in the ON
                // and OFF cases is reached only when mListener is null, and other state values
                // fall through to the final return.
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Utils.LogDebug(TAG, "Bluetooth off");

                        if (mListener != null) {
                            mListener.onBluetoothDisabled();
                            return false;
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Utils.LogDebug(TAG, "Turning Bluetooth off...");
                        return false;
                    case BluetoothAdapter.STATE_ON:
                        Utils.LogDebug(TAG, "Bluetooth on");

                        if (mListener != null) {
                            mListener.onBluetoothEnabled();
                            return false;
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Utils.LogDebug(TAG, "Turning Bluetooth on...");
                        return false;
                }
            } else {
                Utils.LogDebug(TAG, "error");
            }
        }

        return false;
    }

    private boolean handleA2dpAction(@NonNull String action, @NonNull Bundle extras) {

        // This check comes before any action test, so with no BR/EDR connection every intent
        // passes on to the next handler.
        BREDRConnection bredrConnection = ConnectionHolder.getBredrConnection();
        if (bredrConnection == null) {
            return false;
        }

        if (mListener == null) {
            return false;
        }

        // Read under a custom key, not BluetoothDevice.EXTRA_DEVICE. The service action does
        // without it; the connection and audio actions need it.
        BluetoothDevice device = extras.getParcelable(BREDRConnection.EXTRA_DEVICE);

        // Any exception from the proxy lookup or a listener call is logged and turned into false,
        // so onReceive goes on to the headset and GAIA handlers.
        try {

            if (action.equals(BREDRConnection.ACTION_A2DP_SERVICE)) {

                // The listener gets the proxy held by the connection, not one from the intent; if
                // the connection has none, the availability change is not reported.
                BluetoothA2dp a2dpProxy = bredrConnection.getA2dpProfile();
                if (a2dpProxy == null) {
                    return false;
                }

                boolean serviceAvailable = extras.getBoolean(BREDRConnection.EXTRA_SERVICE_AVAILABLE);
                if (serviceAvailable) {
                    mListener.onBluetoothAudioAvailable(a2dpProxy);
                } else {
                    mListener.onBluetoothAudioUnavailable(a2dpProxy);
                }
            } else {

                // Every action other than the A2DP service one lands here, including headset and
                // GAIA actions. Those return false, either here when the custom device extra is
                // absent or below when the action matches neither A2DP action.
                if (device == null) {
                  return false;
                }

                if (action.equals(BREDRConnection.ACTION_A2DP_CONNECTION)) {
                    boolean connected = extras.getBoolean(BREDRConnection.EXTRA_CONNECTION_CONNECTED);
                    if (connected) {
                        mListener.onBluetoothAudioConnected(device);
                    } else {
                        mListener.onBluetoothAudioDisconnected(device);
                    }
                    return true;
                }

                if (action.equals(BREDRConnection.ACTION_A2DP_AUDIO)) {
                    boolean streamed = extras.getBoolean(BREDRConnection.EXTRA_AUDIO_STREAMED);
                    if (streamed) {
                        mListener.onBluetoothAudioStartPlaying(device);
                    } else {
                        mListener.onBluetoothAudioStopPlaying(device);
                    }
                    return true;
                }
                return false;
            }
            return true;
        } catch (Exception exception) {
            Log.e(TAG, "Error handling A2DP action: " + action, exception);
            return false;
        }
    }

    /**
     * Follows handleA2dpAction for the headset actions, with the same checks and return rules, but
     * without a try/catch, so exceptions from the proxy lookup or the listener leave onReceive.
     */
    private boolean handleHeadsetAction(@NonNull String action, @NonNull Bundle extras) {

        BREDRConnection bredrConnection = ConnectionHolder.getBredrConnection();
        if (bredrConnection == null) {
            return false;
        }

        if (mListener == null) {
            return false;
        }

        BluetoothDevice device = extras.getParcelable(BREDRConnection.EXTRA_DEVICE);

        if (action.equals(BREDRConnection.ACTION_HEADSET_SERVICE)) {

            BluetoothHeadset headsetProxy = bredrConnection.getHeadsetProfile();
            if (headsetProxy == null) {
                return false;
            }

            boolean serviceAvailable = extras.getBoolean(BREDRConnection.EXTRA_SERVICE_AVAILABLE);
            if (serviceAvailable) {
                mListener.onBluetoothHeadsetAvailable(headsetProxy);
            } else {
                mListener.onBluetoothHeadsetUnavailable(headsetProxy);
            }
        } else {

            if (device == null) {
                return false;
            }

            if (action.equals(BREDRConnection.ACTION_HEADSET_CONNECTION)) {
                // The boolean extras default to false when absent, so a headset connection
                // broadcast without the flag reports a disconnect and an audio broadcast reports a
                // closed session.
                boolean connected = extras.getBoolean(BREDRConnection.EXTRA_CONNECTION_CONNECTED);
                if (connected) {
                    mListener.onBluetoothHeadsetConnected(device);
                } else {
                    mListener.onBluetoothHeadsetDisconnected(device);
                }
                return true;
            }

            if (action.equals(BREDRConnection.ACTION_HEADSET_AUDIO)) {
                boolean streamed = extras.getBoolean(BREDRConnection.EXTRA_AUDIO_STREAMED);
                if (streamed) {
                    mListener.onBluetoothHeadsetSessionOpened(device);
                } else {
                    mListener.onBluetoothHeadsetSessionClosed(device);
                }
                return true;
            }
            return false;
        }
        return true;
    }

    private boolean handleGaiaAction(@NonNull String action, @NonNull Bundle extras) {

        if (mListener == null) {
            return false;
        }

        if (action.equals(GAIAConnection.ACTION_CONNECTION_STATE_CHANGED)) {

            int connectionStateValue = extras.getInt(GAIAConnection.EXTRA_CONNECTION_STATE);

            GAIAConnection.State connectionState = GAIAConnection.Companion.stateOf(connectionStateValue);

            // connected is true only for State.CONNECTED. CONNECTING and DISCONNECTING are logged
            // but trigger no callback, and only DISCONNECTED calls onGaiaDisconnected.
            boolean connected = (connectionState == GAIAConnection.State.CONNECTED);

            String connectionStateStr;
            if (connectionState == GAIAConnection.State.CONNECTED) {
                connectionStateStr = "CONNECTED";
            } else if (connectionState == GAIAConnection.State.CONNECTING) {
                connectionStateStr = "CONNECTING";
            } else if (connectionState == GAIAConnection.State.DISCONNECTED) {
                connectionStateStr = "DISCONNECTED";
            } else if (connectionState == GAIAConnection.State.DISCONNECTING) {
                connectionStateStr = "DISCONNECTING";
            }  else {
                connectionStateStr = "Unknown";
            }

            Utils.LogDebug(TAG, "ACTION_CONNECTION_STATE_CHANGED: " + connectionStateStr);

            // Unlike the A2DP and headset actions, the device comes from the standard
            // BluetoothDevice.EXTRA_DEVICE key; without it the state is only logged.
            BluetoothDevice device = extras.getParcelable(BluetoothDevice.EXTRA_DEVICE);

            if (device != null) {
                if (connected) {
                    mListener.onGaiaConnected(device);
                    return true;
                } else if (connectionState == GAIAConnection.State.DISCONNECTED) {
                    mListener.onGaiaDisconnected(device);
                }
            }
            // Returns true for every connection-state broadcast, whether or not a callback ran.
            return true;
        } else if (action.equals(GAIAConnection.ACTION_SESSION_STATE_CHANGED)) {

            // A missing extra reads as 0, which opens no session; no callback reports any other
            // session state.
            int sessionStateValue = extras.getInt(GAIAConnection.EXTRA_SESSION_STATE);

            Utils.LogDebug(TAG, "ACTION_SESSION_STATE_CHANGED");

            // 1 marks an opened session
            if (sessionStateValue == GAIAConnection.STATE_SESSION_OPENED) {
                mListener.onGaiaSessionOpened();
            }
            return true;
        }
        return false;
    }
}
