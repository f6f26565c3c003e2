/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * the equalizer plugin, on the device's own vendor id (BasicPlugin.VENDOR), and the equalizer's
 * parameter addresses and filter types. A parameter is addressed by bank, band and parameter id:
 * 0 filter type, 1 frequency, 2 gain, 3 Q; the master gain is parameter 1 of band 0.
 * Each EqualizerInfo has a get command, GET_BASS_BOOST + 2 * ordinal, and a set command, one
 * above it. Payloads: a state is one byte (1 on), a bank one byte; a parameter is its bank, band
 * and id (one byte each), followed by its value (a big-endian IEEE double) in answers and in
 * writes. A parameter read or write carries one parameter, a group read or write any number.
 * An answer to a get is published as the value of its info (Boolean, Integer, Pair<EQParamSet,
 * Double>, or a List of those pairs), a set as an update; a command the device does not support
 * means the equalizer is NOT_AVAILABLE.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins;

import android.util.Pair;

import com.qualcomm.qti.gaiaclient.core.data.EqualizerInfo;
import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.gaia.core.GaiaPacket;
import com.qualcomm.qti.gaiaclient.core.gaia.core.sending.GaiaSender;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.V1V2Plugin;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2ErrorStatus;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2Packet;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2PacketFactory;
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager;
import com.qualcomm.qti.gaiaclient.core.publications.core.Publisher;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.EqualizerSubscriber;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class EqualizerPlugin extends V1V2Plugin {
    public static final int GET_BASS_BOOST = 0x0201;
    public static final int SET_BASS_BOOST = 0x0202;
    public static final int GET_EQ_CONTROL = 0x0203;
    public static final int SET_EQ_CONTROL = 0x0204;
    public static final int GET_EQ_PARAMETER = 0x0205;
    public static final int SET_EQ_PARAMETER = 0x0206;
    public static final int GET_EQ_GROUP_PARAMETER = 0x0207;
    public static final int SET_EQ_GROUP_PARAMETER = 0x0208;
    public static final int GET_USER_EQ = 0x0209;
    public static final int SET_USER_EQ = 0x020A;
    public static final int PARAMETER_LENGTH = 3;
    public static final int VALUE_LENGTH = 8;

    private final Publisher<EqualizerSubscriber> publisher = new Publisher<>(EqualizerSubscriber.class);

    /** Sent as their ordinal, in this order. */
    public enum GaiaFilterType {
        BYPASS, LPF1, HPF1, APF1, LS1, HS1, TILT1, LPF2, HPF2, APF2, LS2, HS2, TILT2, PEQ
    }

    public static class EQParamSet {
        private final int bank;
        private final int band;
        private final int param;

        public EQParamSet(int bank, int band, int param) {
            this.bank = bank;
            this.band = band;
            this.param = param;
        }

        public int getBank() {
            return bank;
        }

        public int getBand() {
            return band;
        }

        public int getParam() {
            return param;
        }

        public static EQParamSet getFilterTypeParam(int bank, int band) {
            return new EQParamSet(bank, band, 0);
        }

        public static EQParamSet getFrequencyParam(int bank, int band) {
            return new EQParamSet(bank, band, 1);
        }

        public static EQParamSet getGainParam(int bank, int band) {
            return new EQParamSet(bank, band, 2);
        }

        public static EQParamSet getQParam(int bank, int band) {
            return new EQParamSet(bank, band, 3);
        }

        public static EQParamSet getMasterGainParam(int bank) {
            return new EQParamSet(bank, 0, 1);
        }
    }

    public EqualizerPlugin(GaiaSender sender, PublicationManager publications) {
        super(BasicPlugin.VENDOR, sender);
        publications.register(publisher);
    }

    /** Whether the command is one of this plugin's. */
    public static boolean isCommand(int command) {
        return command >= GET_BASS_BOOST && command <= SET_USER_EQ;
    }

    /** Asks for BASS_BOOST_STATE, EQ_CONTROL_STATE or USER_EQ_CONTROL_STATE. */
    public void fetch(EqualizerInfo info) {
        send(V1V2PacketFactory.buildPacket(getVendor(), getCommand(info)));
    }

    /** Sets BASS_BOOST_STATE or USER_EQ_CONTROL_STATE on or off, or EQ_CONTROL_STATE's bank. */
    public void set(EqualizerInfo info, int value) {
        send(V1V2PacketFactory.buildPacket(getVendor(), getCommand(info) + 1, new byte[]{(byte) value}));
    }

    /** Reads one parameter, or a group of them. */
    public void fetchParameters(List<EQParamSet> params, boolean group) {
        ByteBuffer payload = ByteBuffer.allocate(params.size() * PARAMETER_LENGTH);
        for (EQParamSet param : params) {
            putAddress(payload, param);
        }
        send(V1V2PacketFactory.buildPacket(getVendor(),
                group ? GET_EQ_GROUP_PARAMETER : GET_EQ_PARAMETER, payload.array()));
    }

    /** Writes one parameter, or a group of them. */
    public void setParameters(List<Pair<EQParamSet, Double>> params, boolean group) {
        ByteBuffer payload = ByteBuffer.allocate(params.size() * (PARAMETER_LENGTH + VALUE_LENGTH));
        for (Pair<EQParamSet, Double> param : params) {
            putAddress(payload, param.first);
            payload.putDouble(param.second);
        }
        send(V1V2PacketFactory.buildPacket(getVendor(),
                group ? SET_EQ_GROUP_PARAMETER : SET_EQ_PARAMETER, payload.array()));
    }

    @Override
    protected void onResponse(V1V2Packet packet, V1V2Packet sent) {
        EqualizerInfo info = infoOf(packet.getCommand());
        if ((packet.getCommand() - GET_BASS_BOOST) % 2 == 1) {
            publisher.publish(s -> s.onEqualizerUpdate(info));
            return;
        }
        ByteBuffer data = ByteBuffer.wrap(packet.getResponsePayload());
        Object value;
        if (info == EqualizerInfo.EQ_PARAMETER || info == EqualizerInfo.EQ_GROUP_PARAMETER) {
            List<Pair<EQParamSet, Double>> params = new ArrayList<>();
            while (data.remaining() >= PARAMETER_LENGTH + VALUE_LENGTH) {
                params.add(new Pair<>(new EQParamSet(data.get() & 0xFF, data.get() & 0xFF,
                        data.get() & 0xFF), data.getDouble()));
            }
            value = info == EqualizerInfo.EQ_GROUP_PARAMETER ? params : params.get(0);
        } else if (info == EqualizerInfo.EQ_CONTROL_STATE) {
            value = data.get() & 0xFF;
        } else {
            value = data.get() != 0;
        }
        publisher.publish(s -> s.onEqualizerInfo(info, value));
    }

    @Override
    protected void onError(V1V2Packet packet, V1V2Packet sent) {
        V1V2ErrorStatus status = packet.getStatus();
        Reason reason = status == V1V2ErrorStatus.COMMAND_NOT_SUPPORTED ? Reason.NOT_AVAILABLE
                : Reason.valueOf(status);
        publisher.publish(s -> s.onEqualizerError(infoOf(packet.getCommand()), reason));
    }

    @Override
    protected void onFailed(GaiaPacket packet, Reason reason) {
        publisher.publish(s -> s.onEqualizerError(infoOf(((V1V2Packet) packet).getCommand()), reason));
    }

    private static int getCommand(EqualizerInfo info) {
        return GET_BASS_BOOST + 2 * info.ordinal();
    }

    private static EqualizerInfo infoOf(int command) {
        return EqualizerInfo.values()[(command - GET_BASS_BOOST) / 2];
    }

    private static void putAddress(ByteBuffer payload, EQParamSet param) {
        payload.put((byte) param.getBank()).put((byte) param.getBand()).put((byte) param.getParam());
    }
}
