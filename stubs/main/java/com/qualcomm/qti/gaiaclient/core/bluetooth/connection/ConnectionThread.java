/*
 * Stand-in for a GAIA client internal (not served) that the app never reaches: only the member that
 * a library leftover in the app's files calls, with no behaviour.
 */
package com.qualcomm.qti.gaiaclient.core.bluetooth.connection;

import android.bluetooth.BluetoothSocket;

public class ConnectionThread {
    public static void a(ConnectionThread thread, BluetoothSocket socket) {
    }
}
