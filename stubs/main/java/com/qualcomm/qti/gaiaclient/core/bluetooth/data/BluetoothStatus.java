/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * why a connection request failed.
 */
package com.qualcomm.qti.gaiaclient.core.bluetooth.data;

public enum BluetoothStatus {
    NO_BLUETOOTH,
    DEVICE_NOT_FOUND,
    CONNECTION_FAILED,
    ALREADY_CONNECTED,
    NO_LAST_DEVICE
}
