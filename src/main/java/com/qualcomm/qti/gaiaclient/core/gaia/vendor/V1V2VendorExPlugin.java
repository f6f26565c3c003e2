/*
 * Turns V1V2 packets for one vendor into publications, and builds outgoing vendor commands and
 * acknowledgements. The publisher is registered with the service's publication manager on start
 * and unregistered on stop. While it is registered, notifications, responses and errors are
 * published through it. Commands coming from the device are left unhandled.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.vendor;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.gaia.core.GaiaPacket;
import com.qualcomm.qti.gaiaclient.core.gaia.core.sending.GaiaSender;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.V1V2Plugin;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2ErrorStatus;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2Packet;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2PacketFactory;
import com.qualcomm.qti.gaiaclient.core.publications.vendor.VendorExPublisher;

public class V1V2VendorExPlugin extends V1V2Plugin {
    private static final String TAG = "V1V2VendorExPlugin";


    /**
     * There is one publisher for each plugin, and the same instance is passed to both register and
     * unregister.
     */
    private final VendorExPublisher mVendorExPublisher = new VendorExPublisher();

    public V1V2VendorExPlugin(int vendorId, @NonNull GaiaSender gaiaSender) {
        super(vendorId, gaiaSender);
    }

    @Override
    public void onStarted() {
        Log.d(TAG, "[onStarted]");
        GaiaClientService.getPublicationManager().register(mVendorExPublisher);
    }

    @Override
    public void onStopped() {
        Log.d(TAG, "[onStopped]");
        GaiaClientService.getPublicationManager().unregister(mVendorExPublisher);
    }

    @Override
    public boolean onCommand(V1V2Packet packet) {
        // Returning false reports that no incoming command is handled here.
        return false;
    }

    @Override
    public boolean onNotification(V1V2Packet packet) {
        Log.d(TAG, "[onNotification] eventID: " + packet.getEvent());
        // Returns true after publishing, so every notification is marked as handled whatever its
        // event.
        mVendorExPublisher.publishNotification(getVendor(), packet.getEvent(), packet.getNotificationPayload());
        return true;
    }

    @Override
    public void onError(V1V2Packet packet, @Nullable V1V2Packet previousPacket) {
        Log.d(TAG, "[onError] commandID: " + packet.getCommand());

        // The packet status is mapped to a Reason. The error is published under the packet's own
        // vendor id, not under getVendor().
        Reason reason =  Reason.valueOf(packet.getStatus());
        mVendorExPublisher.publishError(packet.getVendorId(), packet.getCommand(), reason);
    }

    @Override
    public void onResponse(V1V2Packet packet, @Nullable V1V2Packet previousPacket) {
        Log.d(TAG, "[onResponse] commandID: " + packet.getCommand());
        // Responses also use the packet's vendor id, and previousPacket is not used here or in
        // onError.
        mVendorExPublisher.publishResponse(packet.getVendorId(), packet.getCommand(), packet.getResponsePayload());
    }

    @Override
    public void onFailed(GaiaPacket packet, Reason reason) { }

    // Custom commands//
    /**
     * Send a command with a payload if there is one
     *
     * @param commandID ID of the command to send
     * @param payload   payload in a byte array of the command
     */
    public void sendCommand(int commandID, byte[] payload) {
        Log.d(TAG, "send VendorEx Command: " + commandID);
        // The packet is tagged with this plugin's vendor id, and the payload goes to the factory
        // unchanged.
        V1V2Packet packet = V1V2PacketFactory.buildPacket(getVendor(), commandID, payload);
        send(packet);
    }

    public void sendAcknowledgement(int command, boolean value) {
        // true acknowledges with SUCCESS and false with COMMAND_NOT_SUPPORTED. The packet holds
        // only the vendor and command ids, and the status is passed separately to the base
        // sendAcknowledgement.
        V1V2ErrorStatus status = V1V2ErrorStatus.SUCCESS;
        if (!value) {
            status = V1V2ErrorStatus.COMMAND_NOT_SUPPORTED;
        }
        V1V2Packet packet = V1V2PacketFactory.buildPacket(getVendor(), command);
        sendAcknowledgement(packet, status);
    }
}
