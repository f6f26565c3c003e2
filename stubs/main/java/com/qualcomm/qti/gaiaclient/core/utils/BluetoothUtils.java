/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * finds the Bluetooth adapter and a device by its address.
 */
package com.qualcomm.qti.gaiaclient.core.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public final class BluetoothUtils {
    private BluetoothUtils() {
    }

    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        return manager == null ? null : manager.getAdapter();
    }

    public static BluetoothDevice findBluetoothDevice(BluetoothAdapter adapter, String address) {
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        return adapter.getRemoteDevice(address);
    }
}
