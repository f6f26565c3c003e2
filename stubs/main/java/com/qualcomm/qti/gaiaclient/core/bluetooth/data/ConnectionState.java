/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * the states a link to a device goes through.
 */
package com.qualcomm.qti.gaiaclient.core.bluetooth.data;

public enum ConnectionState {
    CONNECTED,
    CONNECTING,
    DISCONNECTED,
    DISCONNECTING
}
