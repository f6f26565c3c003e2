/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * the noise-control plugin, on the device's own vendor id (BasicPlugin.VENDOR). Commands (one
 * byte each way):
 *   GET_ANC_DATA                      -> [state (1 on), mode, leak-through gain]
 *   SET_ANC_STATE [1 on / 0 off], SET_ANC_MODE [mode], SET_LEAKTHROUGH_GAIN [gain]
 *                                     -> [the value now in force]
 * Each value that comes back is published to the ANCSubscribers (ANC_STATE as ANCState, ANC_MODE
 * as Integer, LEAKTHROUGH_GAIN as Gain); a set also ends its request's listener. A command the
 * device does not support means noise control is NOT_AVAILABLE.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins;

import com.qualcomm.qti.gaiaclient.core.data.ANCInfo;
import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.gaia.core.GaiaPacket;
import com.qualcomm.qti.gaiaclient.core.gaia.core.sending.GaiaSender;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.V1V2Plugin;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2ErrorStatus;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2Packet;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2PacketFactory;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ANCState;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.Gain;
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager;
import com.qualcomm.qti.gaiaclient.core.publications.core.Publisher;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.ANCSubscriber;
import com.qualcomm.qti.gaiaclient.core.requests.core.RequestListener;

import java.util.LinkedList;
import java.util.Queue;

public class ANCPlugin extends V1V2Plugin {
    public static final int GET_ANC_DATA = 0x0301;
    public static final int SET_ANC_STATE = 0x0302;
    public static final int SET_ANC_MODE = 0x0303;
    public static final int SET_LEAKTHROUGH_GAIN = 0x0304;

    private final Publisher<ANCSubscriber> publisher = new Publisher<>(ANCSubscriber.class);
    /** The listeners of the sets sent, in the order their answers come. */
    private final Queue<RequestListener<Void, Void, Reason>> setListeners = new LinkedList<>();

    public ANCPlugin(GaiaSender sender, PublicationManager publications) {
        super(BasicPlugin.VENDOR, sender);
        publications.register(publisher);
    }

    /** Whether the command is one of this plugin's. */
    public static boolean isCommand(int command) {
        return command >= GET_ANC_DATA && command <= SET_LEAKTHROUGH_GAIN;
    }

    public void fetchAll() {
        send(V1V2PacketFactory.buildPacket(getVendor(), GET_ANC_DATA));
    }

    /** Sets ANC_STATE (ANCState), ANC_MODE (Integer) or LEAKTHROUGH_GAIN (Gain). */
    public void set(ANCInfo info, Object value, RequestListener<Void, Void, Reason> listener) {
        int command = info == ANCInfo.ANC_STATE ? SET_ANC_STATE
                : info == ANCInfo.ANC_MODE ? SET_ANC_MODE : SET_LEAKTHROUGH_GAIN;
        int data = value instanceof ANCState ? (value == ANCState.ENABLE ? 1 : 0)
                : value instanceof Gain ? ((Gain) value).getValue() : (Integer) value;
        setListeners.add(listener);
        send(V1V2PacketFactory.buildPacket(getVendor(), command, new byte[]{(byte) data}));
    }

    @Override
    protected void onStopped() {
        setListeners.clear();
    }

    @Override
    protected void onResponse(V1V2Packet packet, V1V2Packet sent) {
        byte[] data = packet.getResponsePayload();
        if (packet.getCommand() == GET_ANC_DATA) {
            publish(ANCInfo.ANC_STATE, data[0]);
            publish(ANCInfo.ANC_MODE, data[1]);
            publish(ANCInfo.LEAKTHROUGH_GAIN, data[2]);
            return;
        }
        publish(infoOf(packet.getCommand()), data[0]);
        RequestListener<Void, Void, Reason> listener = setListeners.poll();
        if (listener != null) {
            listener.onComplete(null);
        }
    }

    @Override
    protected void onError(V1V2Packet packet, V1V2Packet sent) {
        V1V2ErrorStatus status = packet.getStatus();
        fail(packet.getCommand(), status == V1V2ErrorStatus.COMMAND_NOT_SUPPORTED
                ? Reason.NOT_AVAILABLE : Reason.valueOf(status));
    }

    @Override
    protected void onFailed(GaiaPacket packet, Reason reason) {
        fail(((V1V2Packet) packet).getCommand(), reason);
    }

    private void fail(int command, Reason reason) {
        publisher.publish(s -> s.onANCError(infoOf(command), reason));
        if (command != GET_ANC_DATA) {
            RequestListener<Void, Void, Reason> listener = setListeners.poll();
            if (listener != null) {
                listener.onError(reason);
            }
        }
    }

    private void publish(ANCInfo info, byte data) {
        int number = data & 0xFF;
        Object value = info == ANCInfo.ANC_STATE ? (number != 0 ? ANCState.ENABLE : ANCState.DISABLE)
                : info == ANCInfo.ANC_MODE ? (Object) number : new Gain(number);
        publisher.publish(s -> s.onANCInfo(info, value));
    }

    private static ANCInfo infoOf(int command) {
        switch (command) {
            case SET_ANC_STATE:
                return ANCInfo.ANC_STATE;
            case SET_ANC_MODE:
                return ANCInfo.ANC_MODE;
            case SET_LEAKTHROUGH_GAIN:
                return ANCInfo.LEAKTHROUGH_GAIN;
            default:
                return null;
        }
    }
}
