/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * receives the state changes and errors of the link.
 */
package com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers;

import com.qualcomm.qti.gaiaclient.core.bluetooth.data.BluetoothStatus;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.ConnectionState;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.Link;
import com.qualcomm.qti.gaiaclient.core.publications.core.Subscriber;

public interface ConnectionSubscriber extends Subscriber {
    void onConnectionStateChanged(Link link, ConnectionState state);

    void onConnectionError(Link link, BluetoothStatus reason);
}
