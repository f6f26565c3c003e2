/*
 * Connects a V1V2 vendor to a V1V2VendorExPlugin built in the constructor with the same vendor id
 * and sender. Received packets, start and stop, and outgoing commands and acknowledgements all go
 * straight to that plugin. The GAIA version is ignored, and the not-supported event is only
 * logged.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.vendor;

import android.util.Log;

import androidx.annotation.NonNull;

import com.qualcomm.qti.gaiaclient.core.gaia.core.sending.GaiaSender;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.V1V2Vendor;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2Packet;

public class V1V2VendorEx extends V1V2Vendor implements VendorEx {
    private static final String TAG = "V1V2VendorEx";

    private final V1V2VendorExPlugin plugin;

    public V1V2VendorEx(int vendor, @NonNull GaiaSender gaiaSender) {
        super(vendor, gaiaSender);
        // Runs after super, so getVendorId() reads the id that the base class holds.
        plugin = new V1V2VendorExPlugin(getVendorId(), gaiaSender);
    }

    @Override
    public void handlePacket(@NonNull V1V2Packet packet) {
        plugin.onReceiveGaiaPacket(packet);
    }

    @Override
    public void onStarted() {
        plugin.start();
    }

    @Override
    public void onStopped() {
        plugin.stop();
    }

    @Override
    public void onNotSupported()  {
        Log.d(TAG,"onNotSupported");
    }

    @Override
    public void handleGaiaVersion(int version) { }

    @Override
    public void sendCommand(int commandId, byte[] payload) {
        plugin.sendCommand(commandId, payload);
    }

    @Override
    public void sendAcknowledgement(int commandId, boolean success) {
        plugin.sendAcknowledgement(commandId, success);
    }
}
