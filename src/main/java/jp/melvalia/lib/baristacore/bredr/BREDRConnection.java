/*
 * Wraps the default Bluetooth adapter and two profile providers, one for A2DP and one for the
 * headset profile, and reports their progress to the app as context broadcasts. Callers use open
 * to bind each profile that has no proxy yet. openToConnect picks a target device and connects
 * through whichever profile is bound, falling back to open. Each inner connection class arms a
 * timer when connect succeeds and clears it on connected, on disconnected or on an error; if the
 * timer fires first, a failed connection is broadcast. The query methods read the device lists and
 * proxies that the providers keep.
 */
package jp.melvalia.lib.baristacore.bredr;

import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.melvalia.lib.baristacore.utils.Utils;

@SuppressWarnings("unused")
public class BREDRConnection {

    /**
     * Service broadcasts carry EXTRA_SERVICE_AVAILABLE: true when the profile service binds and
     * false when it unbinds.
     */
    public final static String ACTION_A2DP_SERVICE = "jp.melvalia.barista.ACTION_A2DP_SERVICE";
    public final static String ACTION_HEADSET_SERVICE = "jp.melvalia.barista.ACTION_HEADSET_SERVICE";
    public final static String EXTRA_SERVICE_AVAILABLE = "jp.melvalia.barista.EXTRA_SERVICE_AVAILABLE";

    /**
     * Connection broadcasts carry EXTRA_DEVICE and EXTRA_CONNECTION_CONNECTED. False is sent for a
     * disconnect, an error and a timeout alike, so receivers cannot tell these apart from this
     * extra.
     */
    public final static String ACTION_A2DP_CONNECTION = "jp.melvalia.barista.ACTION_A2DP_CONNECTION";
    public final static String ACTION_HEADSET_CONNECTION = "jp.melvalia.barista.ACTION_HEADSET_CONNECTION";
    public final static String EXTRA_DEVICE = "jp.melvalia.barista.EXTRA_DEVICE";
    public final static String EXTRA_CONNECTION_CONNECTED = "jp.melvalia.barista.EXTRA_CONNECTION_CONNECTED";

    /**
     * Audio broadcasts carry EXTRA_AUDIO_STREAMED, taken from the A2DP playing state or the
     * headset audio state.
     */
    final public static String ACTION_A2DP_AUDIO = "jp.melvalia.barista.ACTION_A2DP_AUDIO";
    final public static String ACTION_HEADSET_AUDIO = "jp.melvalia.barista.ACTION_HEADSET_AUDIO";
    public final static String EXTRA_AUDIO_STREAMED = "jp.melvalia.barista.EXTRA_AUDIO_STREAMED";

    private final static String TAG = "BREDRConnection";

    private Context context;

    private BluetoothAdapter adapter;

    private A2DPConnection a2dp;
    private HFPConnection hfp;

    /**
     * Timeout in milliseconds for the timers in both connection classes. It is null until
     * openToConnect sets it, and it keeps its last value across later calls.
     */
    private Integer connectTimeout;

    public BREDRConnection(@SuppressWarnings("unused") Context context) {
        this.context = context;

        adapter = BluetoothAdapter.getDefaultAdapter();

        // Without an adapter the constructor stops before creating a2dp and hfp, so every method
        // below checks them for null.
        if (adapter == null) {
            Log.e(TAG, "Bluetooth is not supported");
            return;
        }

        // A disabled adapter is only logged; both providers are still created, and enable can turn
        // the adapter on later.
        if (!adapter.isEnabled()) {
            Log.w(TAG, "Bluetooth OFF");
        }
        a2dp = new A2DPConnection(context);
        hfp = new HFPConnection(context);
    }

    public void close() {
        if (a2dp != null)
            a2dp.close();
        if (hfp != null)
            hfp.close();
    }

    public void enable() {
        if (adapter == null) {
            return;
        }

        // adapter.enable is tried only when the permission it needs is granted (BLUETOOTH_CONNECT
        // from API 31, BLUETOOTH_ADMIN before); otherwise the call returns without effect.
        if (ContextCompat.checkSelfPermission(context, Build.VERSION.SDK_INT >= 31
                ? Manifest.permission.BLUETOOTH_CONNECT : Manifest.permission.BLUETOOTH_ADMIN)
                != PackageManager.PERMISSION_GRANTED)
            return;
        adapter.enable();
    }

    @Nullable
    public BluetoothA2dp getA2dpProfile() {
        if (a2dp == null)
            return null;
        // Reads the proxy stored by A2DPProvider.onServiceConnected; it is null before binding and
        // after onServiceDisconnected.
        return (BluetoothA2dp) a2dp.bluetoothProfile;
    }

    public BluetoothDevice getBluetoothDevice(String addr) {
        // A malformed address returns null before the adapter is touched.
        if (!BluetoothAdapter.checkBluetoothAddress(addr))
            return null;
        if (adapter == null) {
            return null;
        }
        return adapter.getRemoteDevice(addr);
    }

    @Nullable
    public BluetoothDevice getConnectedA2DPDevice() {
        if (a2dp == null)
            return null;
        if (a2dp.bluetoothProfileDevices.isEmpty()) {
            return null;
        }
        // When several devices are connected, only the first entry of the A2DP device list is
        // returned.
        return a2dp.bluetoothProfileDevices.get(0);
    }

    public List<BluetoothDevice> getConnectedDevices() {
        // Merges headset devices first, then A2DP devices, skipping duplicates: if hfp holds [X]
        // and a2dp holds [X, Y], the result is [X, Y].
        List<BluetoothDevice> ret = new ArrayList<>();
        if (hfp != null)
            for (BluetoothDevice device : hfp.bluetoothProfileDevices) {
                if (!ret.contains(device)) {
                    ret.add(device);
                }
            }
        if (a2dp != null)
            for (BluetoothDevice device : a2dp.bluetoothProfileDevices) {
                if (!ret.contains(device)) {
                    ret.add(device);
                }
            }
        return ret;
    }

    @Nullable
    public BluetoothDevice getConnectedHeadsetDevice() {
        if (hfp != null)
            if (!hfp.bluetoothProfileDevices.isEmpty()) {
                return hfp.bluetoothProfileDevices.get(0);
            }
        return null;
    }

    @Nullable
    public BluetoothHeadset getHeadsetProfile() {
        if (hfp == null)
            return null;
        return (BluetoothHeadset) hfp.bluetoothProfile;
    }

    @NonNull
    public List<BluetoothDevice> getPairedDevices() {
        if (adapter == null)
            return new ArrayList<>();

        // Copies the bonded set into a new list; a null set or a missing adapter gives an empty
        // list, never null.
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        if (devices != null)
            return new ArrayList<>(devices);
        else
            return new ArrayList<>();
    }

    public boolean isA2dpDeviceConnected() {
        // Based on the provider's getDevice value, not on its device list, so it can disagree with
        // getConnectedA2DPDevice.
        return a2dp != null && a2dp.getDevice() != null;
    }

    public boolean isAudioDeviceConnected() {
        return isA2dpDeviceConnected() || isHeadsetDeviceConnected();
    }

    public boolean isEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean isHeadsetDeviceConnected() {
        return hfp != null && hfp.getDevice() != null;
    }

    public void open() {
        // Each profile is opened only while its proxy is still null, so repeated calls do not
        // reopen a bound profile.
        if (getA2dpProfile() == null && a2dp != null) {
            a2dp.open();
        }
        if (getHeadsetProfile() == null && hfp != null) {
            hfp.open();
        }
    }

    @Deprecated
    public void openToConnect(String addr) {
        // An invalid address or a missing adapter makes this call a no-op.
        if (!BluetoothAdapter.checkBluetoothAddress(addr) || adapter == null) {
            return;
        }
        openToConnect(adapter.getRemoteDevice(addr));
    }

    @Deprecated
    public void openToConnect(BluetoothDevice device, Integer connectTimeout) {
        // Stored on the instance, so this timeout also applies to later openToConnect calls that
        // give none.
        this.connectTimeout = connectTimeout;
        openToConnect(device);
    }

    @Deprecated
    public void openToConnect(BluetoothDevice device) {
        Utils.LogDebug(TAG, "openToConnect");
        // Both providers get the target device, even though only one connect call is made below.
        if (a2dp != null) {
            a2dp.setTargetDevice(device);
        }
        if (hfp != null) {
            hfp.setTargetDevice(device);
        }
        // Defaults to 10000 ms. connect in both inner classes unboxes this value when it posts its
        // timer.
        if (this.connectTimeout == null)
            this.connectTimeout = 10000;
        // A2DP is tried first when its proxy is bound, and the headset profile only when A2DP is
        // not. With neither bound, open starts binding and this call makes no connect.
        if (getA2dpProfile() != null) {
            a2dp.connect(device);
        } else if (getHeadsetProfile() != null) {
            hfp.connect(device);
        } else {
            open();
        }
    }

    /**
     * A2DP provider that turns connection, playing and service events into the ACTION_A2DP_*
     * broadcasts.
     */
    public class A2DPConnection extends A2DPProvider {

        /**
         * Non-null only while a timeout is pending; every path that ends the attempt removes the
         * runnable and nulls this field.
         */
        private Handler handler = null;

        private final Runnable connectTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs connectTimeout ms after a successful connect unless a final state or an
                // error cancelled it first; it then broadcasts a failed connection for mDevice.
                Utils.LogDebug(TAG, "A2DP " + "connectTimeoutRunnable");
                if (handler != null) {
                    handler.removeCallbacks(connectTimeoutRunnable);
                    handler = null;
                }
                Intent intent = new Intent(ACTION_A2DP_CONNECTION);
                intent.putExtra(EXTRA_CONNECTION_CONNECTED, false);
                intent.putExtra(EXTRA_DEVICE, mDevice);
                context.sendBroadcast(intent);
            }
        };

        public A2DPConnection(Context context) {
            super(context);
        }

        @Override
        public boolean connect(@NonNull BluetoothDevice device) {
            Utils.LogDebug(TAG, "A2DP connect");
            // No timer is armed when the base connect returns false, and the false is passed on to
            // the caller.
            boolean ret = super.connect(device);
            if (!ret)
                return false;
            // new Handler() binds to the calling thread's Looper, so the timeout runs on that
            // thread. A second connect while a timer is pending posts another callback on the same
            // handler, and removeCallbacks later clears both.
            if (handler == null)
                handler = new Handler();
            handler.postDelayed(connectTimeoutRunnable, connectTimeout);
            return true;
        }

        @Override
        public void onCommunicationRunning() {
        }

        @Override
        public void onConnectionError(int error) {
            Utils.LogDebug(TAG, "A2DP " + "onConnectionError: " + error);
            if (handler != null) {
                handler.removeCallbacks(connectTimeoutRunnable);
                handler = null;
            }
            Intent intent = new Intent(ACTION_A2DP_CONNECTION);
            intent.putExtra(EXTRA_CONNECTION_CONNECTED, false);
            intent.putExtra(EXTRA_DEVICE, mDevice);
            context.sendBroadcast(intent);
        }

        @Override
        public void onConnectionStateChanged(int state) {
            Utils.LogDebug(TAG, "A2DP " + "onConnectionStateChanged: " + state);
            // Only final states end the attempt: CONNECTED cancels the timer and broadcasts true,
            // and DISCONNECTED cancels it and broadcasts false. Other states are only logged.
            if (state == BluetoothA2dp.STATE_CONNECTED) {
                if (handler != null) {
                    handler.removeCallbacks(connectTimeoutRunnable);
                    handler = null;
                }
                Intent intent = new Intent(ACTION_A2DP_CONNECTION);
                intent.putExtra(EXTRA_CONNECTION_CONNECTED, true);
                intent.putExtra(EXTRA_DEVICE, mDevice);
                context.sendBroadcast(intent);
            } else if (state == BluetoothA2dp.STATE_DISCONNECTED) {
                if (handler != null) {
                    handler.removeCallbacks(connectTimeoutRunnable);
                    handler = null;
                }
                Intent intent = new Intent(ACTION_A2DP_CONNECTION);
                intent.putExtra(EXTRA_CONNECTION_CONNECTED, false);
                intent.putExtra(EXTRA_DEVICE, mDevice);
                context.sendBroadcast(intent);
            }
        }

        @Override
        public void onDataFound(byte[] data) {

        }

        @Override
        public void onPlayingStateChanged(boolean playing) {
            // Forwards the A2DPProvider playing hook as an audio broadcast for mDevice.
            Intent intent = new Intent(ACTION_A2DP_AUDIO);
            intent.putExtra(EXTRA_AUDIO_STREAMED, playing);
            intent.putExtra(EXTRA_DEVICE, mDevice);
            context.sendBroadcast(intent);
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {
            // super runs first, so the proxy and device list are set before receivers are told the
            // service is available.
            super.onServiceConnected(profile, bluetoothProfile);
            Utils.LogDebug(TAG, "A2DP " + "onServiceConnected");
            Intent intent = new Intent(ACTION_A2DP_SERVICE);
            intent.putExtra(EXTRA_SERVICE_AVAILABLE, true);
            context.sendBroadcast(intent);
        }

        @Override
        public void onServiceDisconnected(int profile) {
            // super runs first, so getA2dpProfile already returns null by the time the false
            // broadcast goes out.
            super.onServiceDisconnected(profile);
            Utils.LogDebug(TAG, "A2DP " + "onServiceDisconnected");
            Intent intent = new Intent(ACTION_A2DP_SERVICE);
            intent.putExtra(EXTRA_SERVICE_AVAILABLE, false);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Headset provider that uses the same timer and broadcast scheme as A2DPConnection but sends
     * the ACTION_HEADSET_* intents.
     */
    public class HFPConnection extends HFPProvider {

        private Handler handler = null;

        private final Runnable connectTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                Utils.LogDebug(TAG, "HFP " + "connectTimeoutRunnable");
                if (handler != null) {
                    handler.removeCallbacks(connectTimeoutRunnable);
                    handler = null;
                }
                Intent intent = new Intent(ACTION_HEADSET_CONNECTION);
                intent.putExtra(EXTRA_CONNECTION_CONNECTED, false);
                intent.putExtra(EXTRA_DEVICE, mDevice);
                context.sendBroadcast(intent);
            }
        };

        public HFPConnection(Context context) {
            super(context);
        }

        @Override
        public boolean connect(@NonNull BluetoothDevice device) {
            Utils.LogDebug(TAG, "HFP connect");
            boolean ret = super.connect(device);
            if (!ret)
                return false;
            if (handler == null)
                handler = new Handler();
            // Same timer as in A2DPConnection.connect, driven by the shared outer connectTimeout.
            handler.postDelayed(connectTimeoutRunnable, connectTimeout);
            return true;
        }

        @Override
        public void onAudioStateChanged(boolean connected) {
            Utils.LogDebug(TAG, "onAudioStateChanged");
            Intent intent = new Intent(ACTION_HEADSET_AUDIO);
            intent.putExtra(EXTRA_AUDIO_STREAMED, connected);
            intent.putExtra(EXTRA_DEVICE, mDevice);
            context.sendBroadcast(intent);
        }

        @Override
        public void onCommunicationRunning() {
        }

        @Override
        public void onConnectionError(int error) {
            Utils.LogDebug(TAG, "HFP " + "onConnectionError");
            if (handler != null) {
                handler.removeCallbacks(connectTimeoutRunnable);
                handler = null;
            }
            Intent intent = new Intent(ACTION_HEADSET_CONNECTION);
            intent.putExtra(EXTRA_CONNECTION_CONNECTED, false);
            intent.putExtra(EXTRA_DEVICE, mDevice);
            context.sendBroadcast(intent);
        }

        @Override
        public void onConnectionStateChanged(int state) {
            Utils.LogDebug(TAG, "HFP " + "onConnectionStateChanged: " + state);
            // Same rule as for A2DP: only CONNECTED and DISCONNECTED cancel the timer and
            // broadcast.
            if (state == BluetoothHeadset.STATE_CONNECTED) {
                if (handler != null) {
                    handler.removeCallbacks(connectTimeoutRunnable);
                    handler = null;
                }
                Intent intent = new Intent(ACTION_HEADSET_CONNECTION);
                intent.putExtra(EXTRA_CONNECTION_CONNECTED, true);
                intent.putExtra(EXTRA_DEVICE, mDevice);
                context.sendBroadcast(intent);
            } else if (state == BluetoothHeadset.STATE_DISCONNECTED) {
                if (handler != null) {
                    handler.removeCallbacks(connectTimeoutRunnable);
                    handler = null;
                }
                Intent intent = new Intent(ACTION_HEADSET_CONNECTION);
                intent.putExtra(EXTRA_CONNECTION_CONNECTED, false);
                intent.putExtra(EXTRA_DEVICE, mDevice);
                context.sendBroadcast(intent);
            }
        }

        @Override
        public void onDataFound(byte[] data) {

        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {
            // super runs first, so the headset proxy is stored before the availability broadcast
            // goes out.
            super.onServiceConnected(profile, bluetoothProfile);
            Utils.LogDebug(TAG, "HFP " + "onServiceConnected");
            Intent intent = new Intent(ACTION_HEADSET_SERVICE);
            intent.putExtra(EXTRA_SERVICE_AVAILABLE, true);
            context.sendBroadcast(intent);
        }

        @Override
        public void onServiceDisconnected(int profile) {
            super.onServiceDisconnected(profile);
            Utils.LogDebug(TAG, "HFP " + "onServiceDisconnected");
            Intent intent = new Intent(ACTION_HEADSET_SERVICE);
            intent.putExtra(EXTRA_SERVICE_AVAILABLE, false);
            context.sendBroadcast(intent);
        }
    }
}
