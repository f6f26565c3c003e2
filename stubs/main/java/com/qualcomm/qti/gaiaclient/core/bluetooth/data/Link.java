/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * the link a connection state or error belongs to, known by the device's address.
 */
package com.qualcomm.qti.gaiaclient.core.bluetooth.data;

public class Link {
    private final String bluetoothAddress;

    public Link(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    @Override
    public String toString() {
        return "Link(" + bluetoothAddress + ")";
    }
}
