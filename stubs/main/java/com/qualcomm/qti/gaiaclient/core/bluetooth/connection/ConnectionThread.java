/*
 * Stand-in for a GAIA client internal (not served) that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.qualcomm.qti.gaiaclient.core.bluetooth.connection;

import android.bluetooth.BluetoothSocket;

public class ConnectionThread {
    public static void a(ConnectionThread thread, BluetoothSocket socket) {
    }
}
