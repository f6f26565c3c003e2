/*
 * Stand-in for a GAIA client internal (not served) that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.qualcomm.qti.gaiaclient.core.bluetooth.uuids;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.ParcelUuid;

public class UuidFetcher {
    public static void c(UuidFetcher fetcher, Context context) {
    }

    public static void a(UuidFetcher fetcher, BluetoothDevice device, ParcelUuid[] uuids) {
    }
}
