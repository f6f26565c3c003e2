/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * the firmware upgrade, on the device's own vendor id (BasicPlugin.VENDOR). start sends the file's
 * size and the chunk size asked for, then the file in chunks, each one once the device has
 * acknowledged the one before; the device then asks for confirmations, which confirm answers, and
 * tells when the upgrade is complete. Commands (payloads big-endian):
 *   UPGRADE_START    [file size (4), chunk size asked for (2), 0 lets the device choose]
 *                    -> [largest chunk size it takes (2), its default chunk size (2)]
 *   UPGRADE_DATA     [offset (4), bytes...]
 *   UPGRADE_CONFIRM  [confirmation, option]
 *   UPGRADE_ABORT
 *   EVENT_UPGRADE from the device: [CONFIRMATION_REQUEST, confirmation], [UPGRADE_COMPLETE] or
 *                    [UPGRADE_ERROR, error code (2)]
 * A confirmation is sent as its UpgradeConfirmation ordinal, an option as its ConfirmationOptions
 * ordinal. The UpgradeSubscribers get the chunk sizes, each state change, the upload progress,
 * each confirmation asked for and the end (COMPLETE, or ABORTED after an abort; COMPLETE when the
 * device completes before it hears the abort); an error from the device or a lost link ends the
 * upgrade with an UpgradeFail.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins;

import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.gaia.core.GaiaPacket;
import com.qualcomm.qti.gaiaclient.core.gaia.core.sending.GaiaSender;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.V1V2Plugin;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2Packet;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2PacketFactory;
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager;
import com.qualcomm.qti.gaiaclient.core.publications.core.Publisher;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.UpgradeSubscriber;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.ChunkSizeType;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpdateOptions;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeConfirmation;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeProgress;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeState;
import com.qualcomm.qti.libraries.upgrade.data.ConfirmationOptions;

public class UpgradePlugin extends V1V2Plugin {
    public static final int UPGRADE_START = 0x0601;
    public static final int UPGRADE_DATA = 0x0602;
    public static final int UPGRADE_CONFIRM = 0x0603;
    public static final int UPGRADE_ABORT = 0x0604;
    public static final int EVENT_UPGRADE = 0x10;
    public static final int CONFIRMATION_REQUEST = 0x01;
    public static final int UPGRADE_COMPLETE = 0x02;
    public static final int UPGRADE_ERROR = 0x03;

    private final Publisher<UpgradeSubscriber> publisher =
            new Publisher<>(UpgradeSubscriber.class);
    private boolean linkOpen;
    /** Null while no upgrade runs. */
    private UpgradeState state;
    private byte[] file;
    private int requestedChunkSize;
    private int chunkSize;
    private int offset;
    private int sending;
    private UpgradeConfirmation asked;

    public UpgradePlugin(GaiaSender sender, PublicationManager publications) {
        super(BasicPlugin.VENDOR, sender);
        publications.register(publisher);
    }

    /** Whether the packet belongs to the upgrade rather than to the BasicPlugin. */
    public static boolean isUpgradePacket(V1V2Packet packet) {
        int command = packet.getCommand();
        return packet.getVendorId() == BasicPlugin.VENDOR
                && (command >= UPGRADE_START && command <= UPGRADE_ABORT
                || command == V1V2Packet.EVENT_NOTIFICATION && packet.getEvent() == EVENT_UPGRADE);
    }

    /** False when the link is closed, the file is empty or an upgrade already runs. */
    public boolean start(byte[] data, UpdateOptions options) {
        if (!linkOpen || state != null || data.length == 0) {
            return false;
        }
        file = data;
        offset = 0;
        asked = null;
        requestedChunkSize = options.getChunkSize();
        setState(UpgradeState.INITIALISATION);
        send(V1V2PacketFactory.buildPacket(getVendor(), UPGRADE_START, new byte[]{
                (byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8),
                (byte) data.length, (byte) (requestedChunkSize >> 8), (byte) requestedChunkSize}));
        return true;
    }

    /**
     * False when the running upgrade did not ask for this confirmation; with no upgrade running,
     * or one aborting, there is nothing to confirm.
     */
    public boolean confirm(UpgradeConfirmation confirmation, ConfirmationOptions option) {
        if (state == null || state == UpgradeState.ABORTING) {
            return true;
        }
        if (asked != confirmation) {
            return false;
        }
        asked = null;
        send(V1V2PacketFactory.buildPacket(getVendor(), UPGRADE_CONFIRM,
                new byte[]{(byte) confirmation.ordinal(), (byte) option.ordinal()}));
        return true;
    }

    public void abort() {
        if (state == null || state == UpgradeState.ABORTING) {
            return;
        }
        setState(UpgradeState.ABORTING);
        send(V1V2PacketFactory.buildPacket(getVendor(), UPGRADE_ABORT));
    }

    @Override
    protected void onStarted() {
        linkOpen = true;
    }

    @Override
    protected void onStopped() {
        linkOpen = false;
        if (state == UpgradeState.ABORTING) {
            end(UpgradeState.ABORTED);
        } else if (state != null) {
            fail(0);
        }
    }

    @Override
    protected boolean onNotification(V1V2Packet packet) {
        byte[] data = packet.getNotificationPayload();
        if (state == null || data.length == 0) {
            return true;
        }
        if (state == UpgradeState.ABORTING) {
            if (data[0] == UPGRADE_COMPLETE) {
                end(UpgradeState.COMPLETE);
            }
            return true;
        }
        switch (data[0]) {
            case CONFIRMATION_REQUEST:
                UpgradeConfirmation[] all = UpgradeConfirmation.values();
                int index = data.length > 1 ? data[1] & 0xFF : all.length;
                if (index < all.length) {
                    asked = all[index];
                    UpgradeProgress progress = UpgradeProgress.confirmation(state, asked);
                    publisher.publish(s -> s.onProgress(progress));
                }
                break;
            case UPGRADE_COMPLETE:
                end(UpgradeState.COMPLETE);
                break;
            case UPGRADE_ERROR:
                fail(data.length > 2 ? ((data[1] & 0xFF) << 8) | (data[2] & 0xFF) : 0);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onResponse(V1V2Packet packet, V1V2Packet sent) {
        if (packet.getCommand() == UPGRADE_ABORT && state == UpgradeState.ABORTING) {
            end(UpgradeState.ABORTED);
        }
        if (state == null || state == UpgradeState.ABORTING) {
            return;
        }
        byte[] data = packet.getResponsePayload();
        switch (packet.getCommand()) {
            case UPGRADE_START:
                int available = data.length >= 4 ? ((data[0] & 0xFF) << 8) | (data[1] & 0xFF) : 0;
                int byDefault = data.length >= 4 ? ((data[2] & 0xFF) << 8) | (data[3] & 0xFF) : 0;
                int set = requestedChunkSize > 0 ? Math.min(requestedChunkSize, available)
                        : byDefault;
                chunkSize = set;
                publisher.publish(s -> s.onChunkSize(ChunkSizeType.DEFAULT, byDefault));
                publisher.publish(s -> s.onChunkSize(ChunkSizeType.AVAILABLE, available));
                publisher.publish(s -> s.onChunkSize(ChunkSizeType.SET, set));
                if (chunkSize <= 0) {
                    fail(0);
                    return;
                }
                setState(UpgradeState.UPLOAD);
                sendChunk();
                break;
            case UPGRADE_DATA:
                offset += sending;
                UpgradeProgress progress = UpgradeProgress.upload(offset * 100.0 / file.length);
                publisher.publish(s -> s.onProgress(progress));
                if (offset < file.length) {
                    sendChunk();
                } else {
                    setState(UpgradeState.VALIDATION);
                }
                break;
            case UPGRADE_CONFIRM:
                if (sent != null && sent.getPayload()[0]
                        == UpgradeConfirmation.TRANSFER_COMPLETE.ordinal()) {
                    setState(UpgradeState.VERIFICATION);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onError(V1V2Packet packet, V1V2Packet sent) {
        if (packet.getCommand() == UPGRADE_ABORT && state == UpgradeState.ABORTING) {
            end(UpgradeState.ABORTED);
        } else if (state != null && state != UpgradeState.ABORTING) {
            fail(packet.getStatus().getValue());
        }
    }

    @Override
    protected void onFailed(GaiaPacket packet, Reason reason) {
        if (state == UpgradeState.ABORTING) {
            end(UpgradeState.ABORTED);
        } else if (state != null) {
            fail(0);
        }
    }

    private void sendChunk() {
        sending = Math.min(chunkSize, file.length - offset);
        byte[] payload = new byte[4 + sending];
        payload[0] = (byte) (offset >> 24);
        payload[1] = (byte) (offset >> 16);
        payload[2] = (byte) (offset >> 8);
        payload[3] = (byte) offset;
        System.arraycopy(file, offset, payload, 4, sending);
        send(V1V2PacketFactory.buildPacket(getVendor(), UPGRADE_DATA, payload));
    }

    private void setState(UpgradeState newState) {
        state = newState;
        UpgradeProgress progress = UpgradeProgress.state(newState);
        publisher.publish(s -> s.onProgress(progress));
    }

    private void end(UpgradeState last) {
        state = null;
        file = null;
        asked = null;
        UpgradeProgress progress = UpgradeProgress.end(last);
        publisher.publish(s -> s.onProgress(progress));
    }

    private void fail(int errorCode) {
        state = null;
        file = null;
        asked = null;
        UpgradeFail fail = new UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR, errorCode);
        publisher.publish(s -> s.onError(fail));
    }
}
