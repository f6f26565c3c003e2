/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * one V1/V2 packet and its framing on the link. A frame is
 *   0xFF, 0x01 (version), payload length (2 bytes), vendor id (2 bytes), command id (2 bytes),
 *   payload
 * all big-endian. Bit 0x8000 of the command id marks an acknowledgement, whose payload starts
 * with a V1V2ErrorStatus byte followed by the response data. A notification is the command
 * EVENT_NOTIFICATION whose payload starts with the event id followed by the event data.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets;

import com.qualcomm.qti.gaiaclient.core.gaia.core.GaiaPacket;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class V1V2Packet extends GaiaPacket {
    public static final int START_OF_FRAME = 0xFF;
    public static final int VERSION = 0x01;
    public static final int ACKNOWLEDGEMENT_FLAG = 0x8000;
    public static final int REGISTER_NOTIFICATION = 0x4001;
    public static final int CANCEL_NOTIFICATION = 0x4002;
    public static final int EVENT_NOTIFICATION = 0x4003;
    private static final int HEADER_LENGTH = 8;

    private final int vendorId;
    private final int command;
    private final boolean acknowledgement;
    private final byte[] payload;

    public V1V2Packet(int vendorId, int command, boolean acknowledgement, byte[] payload) {
        this.vendorId = vendorId & 0xFFFF;
        this.command = command & ~ACKNOWLEDGEMENT_FLAG & 0xFFFF;
        this.acknowledgement = acknowledgement;
        this.payload = payload == null ? new byte[0] : payload;
    }

    public int getVendorId() {
        return vendorId;
    }

    /** The command id without the acknowledgement flag. */
    public int getCommand() {
        return command;
    }

    public boolean isAcknowledgement() {
        return acknowledgement;
    }

    public byte[] getPayload() {
        return payload;
    }

    public V1V2ErrorStatus getStatus() {
        return payload.length == 0 ? V1V2ErrorStatus.INCORRECT_STATE
                : V1V2ErrorStatus.valueOf(payload[0] & 0xFF);
    }

    public byte[] getResponsePayload() {
        return payload.length == 0 ? payload : Arrays.copyOfRange(payload, 1, payload.length);
    }

    public int getEvent() {
        return payload.length == 0 ? -1 : payload[0] & 0xFF;
    }

    public byte[] getNotificationPayload() {
        return getResponsePayload();
    }

    @Override
    public byte[] getBytes() {
        byte[] frame = new byte[HEADER_LENGTH + payload.length];
        int fullCommand = command | (acknowledgement ? ACKNOWLEDGEMENT_FLAG : 0);
        frame[0] = (byte) START_OF_FRAME;
        frame[1] = (byte) VERSION;
        frame[2] = (byte) (payload.length >> 8);
        frame[3] = (byte) payload.length;
        frame[4] = (byte) (vendorId >> 8);
        frame[5] = (byte) vendorId;
        frame[6] = (byte) (fullCommand >> 8);
        frame[7] = (byte) fullCommand;
        System.arraycopy(payload, 0, frame, HEADER_LENGTH, payload.length);
        return frame;
    }

    /**
     * Reads the next frame, skipping bytes until a start of frame; returns null at the end of the
     * stream.
     */
    public static V1V2Packet read(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        try {
            int b;
            do {
                b = in.read();
                if (b < 0) {
                    return null;
                }
            } while (b != START_OF_FRAME || in.readUnsignedByte() != VERSION);
            int length = in.readUnsignedShort();
            int vendor = in.readUnsignedShort();
            int fullCommand = in.readUnsignedShort();
            byte[] payload = new byte[length];
            in.readFully(payload);
            return new V1V2Packet(vendor, fullCommand,
                    (fullCommand & ACKNOWLEDGEMENT_FLAG) != 0, payload);
        } catch (EOFException e) {
            return null;
        }
    }
}
