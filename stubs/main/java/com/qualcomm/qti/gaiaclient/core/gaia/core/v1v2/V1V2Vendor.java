/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * a vendor extension registered with the GaiaManager. The manager hands it every packet of its
 * vendor id, starts it when the link opens, stops it when the link closes and tells it the GAIA
 * version of the device.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2;

import com.qualcomm.qti.gaiaclient.core.gaia.core.sending.GaiaSender;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2Packet;

public abstract class V1V2Vendor {
    private final int vendorId;

    public V1V2Vendor(int vendorId, GaiaSender sender) {
        this.vendorId = vendorId;
    }

    public int getVendorId() {
        return vendorId;
    }

    public abstract void handlePacket(V1V2Packet packet);

    public abstract void onStarted();

    public abstract void onStopped();

    public abstract void onNotSupported();

    public abstract void handleGaiaVersion(int version);
}
