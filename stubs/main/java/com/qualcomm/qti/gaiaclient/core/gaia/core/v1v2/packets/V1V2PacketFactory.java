/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * builds commands, acknowledgements and notifications in the framing of V1V2Packet.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets;

public final class V1V2PacketFactory {
    private V1V2PacketFactory() {
    }

    public static V1V2Packet buildPacket(int vendor, int command, byte[] payload) {
        return new V1V2Packet(vendor, command, false, payload);
    }

    public static V1V2Packet buildPacket(int vendor, int command) {
        return buildPacket(vendor, command, null);
    }

    /** An acknowledgement of the given command: the status byte, then the data if any. */
    public static V1V2Packet buildAcknowledgement(int vendor, int command, V1V2ErrorStatus status,
                                                  byte[] data) {
        int length = data == null ? 0 : data.length;
        byte[] payload = new byte[1 + length];
        payload[0] = (byte) status.getValue();
        if (length > 0) {
            System.arraycopy(data, 0, payload, 1, length);
        }
        return new V1V2Packet(vendor, command, true, payload);
    }

    /** An EVENT_NOTIFICATION carrying the event id, then the data if any. */
    public static V1V2Packet buildNotification(int vendor, int event, byte[] data) {
        int length = data == null ? 0 : data.length;
        byte[] payload = new byte[1 + length];
        payload[0] = (byte) event;
        if (length > 0) {
            System.arraycopy(data, 0, payload, 1, length);
        }
        return buildPacket(vendor, V1V2Packet.EVENT_NOTIFICATION, payload);
    }
}
