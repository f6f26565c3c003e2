/*
 * Stand-in for a GAIA client internal (not served) that the app never reaches: only the members
 * that library leftovers in the app's files call, with no behaviour.
 */
package com.qualcomm.qti.gaiaclient.core.bluetooth.discovery;

import android.bluetooth.BluetoothAdapter;

import java.util.List;

public class BondedDevicesFetcher {
    public static void b(BondedDevicesFetcher fetcher, BluetoothAdapter adapter) {
    }

    public interface BondedDevicesFetcherListener {
        void onGetBondedDevices(List devices);
    }
}
