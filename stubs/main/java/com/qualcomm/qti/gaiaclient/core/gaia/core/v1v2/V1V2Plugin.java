/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * the base of a plugin that talks to one vendor id. It sends commands, keeps each until its
 * acknowledgement comes back and then hands both to onResponse or onError, passes notifications
 * to onNotification, and answers device commands that onCommand does not handle with
 * COMMAND_NOT_SUPPORTED. A command that cannot be written goes to onFailed.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2;

import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.gaia.core.GaiaPacket;
import com.qualcomm.qti.gaiaclient.core.gaia.core.sending.GaiaSender;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2ErrorStatus;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2Packet;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2PacketFactory;

import java.util.HashMap;
import java.util.Map;

public abstract class V1V2Plugin {
    private final int vendorId;
    private final GaiaSender sender;
    private final Map<Integer, V1V2Packet> pending = new HashMap<>();

    public V1V2Plugin(int vendorId, GaiaSender sender) {
        this.vendorId = vendorId;
        this.sender = sender;
    }

    public int getVendor() {
        return vendorId;
    }

    public void start() {
        onStarted();
    }

    public void stop() {
        pending.clear();
        onStopped();
    }

    public void onReceiveGaiaPacket(V1V2Packet packet) {
        if (packet.isAcknowledgement()) {
            V1V2Packet sent = pending.remove(packet.getCommand());
            if (packet.getStatus() == V1V2ErrorStatus.SUCCESS) {
                onResponse(packet, sent);
            } else {
                onError(packet, sent);
            }
        } else if (packet.getCommand() == V1V2Packet.EVENT_NOTIFICATION) {
            onNotification(packet);
        } else if (!onCommand(packet)) {
            sendAcknowledgement(packet, V1V2ErrorStatus.COMMAND_NOT_SUPPORTED);
        }
    }

    protected void send(V1V2Packet packet) {
        pending.put(packet.getCommand(), packet);
        if (!sender.send(packet)) {
            pending.remove(packet.getCommand());
            onFailed(packet, Reason.NO_CONNECTION);
        }
    }

    protected void sendAcknowledgement(V1V2Packet packet, V1V2ErrorStatus status) {
        sender.send(V1V2PacketFactory.buildAcknowledgement(packet.getVendorId(),
                packet.getCommand(), status, null));
    }

    protected void onStarted() {
    }

    protected void onStopped() {
    }

    protected boolean onCommand(V1V2Packet packet) {
        return false;
    }

    protected boolean onNotification(V1V2Packet packet) {
        return false;
    }

    protected abstract void onError(V1V2Packet packet, V1V2Packet sent);

    protected abstract void onResponse(V1V2Packet packet, V1V2Packet sent);

    protected abstract void onFailed(GaiaPacket packet, Reason reason);
}
