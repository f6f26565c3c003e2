/*
 * Base of the A2DP and headset profile providers. open asks the adapter for the profile proxy,
 * which arrives in onServiceConnected (overridden by the subclasses, which store it in
 * bluetoothProfile and register the receiver); close unregisters and gives the proxy back. The
 * receiver passes the broadcasts of the actions that the subclass adds to
 * onReceiveActionProfileSpecific, which reports the profile state through setState. connect asks
 * the proxy to connect a device; the device of the last connect or connection broadcast is kept in
 * mDevice.
 */
package jp.melvalia.lib.baristacore.bredr;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import jp.melvalia.lib.baristacore.utils.Utils;

abstract class BREDRProfileProvider implements BluetoothProfile.ServiceListener {

    private static final String TAG = "BREDRProfileProvider";

    private final int profile;
    private final Context context;
    private int state = BluetoothProfile.STATE_DISCONNECTED;
    private BroadcastReceiver receiver;

    protected BluetoothDevice mDevice;
    protected BluetoothProfile bluetoothProfile;
    protected List<BluetoothDevice> bluetoothProfileDevices = new ArrayList<>();

    BREDRProfileProvider(int profile, Context context) {
        this.profile = profile;
        this.context = context;
    }

    public void open() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.getProfileProxy(context, this, profile);
        }
    }

    public void close() {
        unregisterReceiver();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && bluetoothProfile != null) {
            adapter.closeProfileProxy(profile, bluetoothProfile);
        }
    }

    /**
     * Connecting a profile is a hidden call of the proxy, reached by reflection; false when the
     * proxy is not bound or refuses.
     */
    public boolean connect(@NonNull BluetoothDevice device) {
        setTargetDevice(device);
        if (bluetoothProfile == null) {
            return false;
        }
        try {
            Object result = bluetoothProfile.getClass()
                    .getMethod("connect", BluetoothDevice.class)
                    .invoke(bluetoothProfile, device);
            return Boolean.TRUE.equals(result);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Utils.LogDebug(TAG, "connect failed: " + e);
            return false;
        }
    }

    /** The device of the last broadcast, while the profile reports it connected. */
    public BluetoothDevice getDevice() {
        return state == BluetoothProfile.STATE_CONNECTED ? mDevice : null;
    }

    public void setTargetDevice(BluetoothDevice device) {
        mDevice = device;
    }

    protected void setState(int state) {
        this.state = state;
        onConnectionStateChanged(state);
    }

    protected void registerReceiver() {
        if (receiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        addActionsProfileSpecific(filter);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                if (intent.getAction() != null && extras != null) {
                    onReceiveActionProfileSpecific(intent.getAction(), extras);
                }
            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    protected void unregisterReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public abstract void addActionsProfileSpecific(IntentFilter filter);

    public abstract boolean onReceiveActionProfileSpecific(String action, Bundle extras);

    public abstract void onConnectionStateChanged(int state);

    public abstract void onConnectionError(int error);

    public abstract void onCommunicationRunning();

    public abstract void onDataFound(byte[] data);
}
