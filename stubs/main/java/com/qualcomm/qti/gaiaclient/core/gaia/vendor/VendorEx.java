/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * a vendor extension that can send vendor commands and acknowledgements.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.vendor;

public interface VendorEx {
    void sendCommand(int commandId, byte[] payload);

    void sendAcknowledgement(int commandId, boolean success);
}
