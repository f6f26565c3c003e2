/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * writes packets to the link that is currently open.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.core.sending;

import com.qualcomm.qti.gaiaclient.core.bluetooth.ConnectionManager;
import com.qualcomm.qti.gaiaclient.core.gaia.core.GaiaPacket;

public class GaiaSender {
    private final ConnectionManager connectionManager;

    public GaiaSender(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    /** False when no link is open or the write failed. */
    public boolean send(GaiaPacket packet) {
        return connectionManager.write(packet.getBytes());
    }
}
