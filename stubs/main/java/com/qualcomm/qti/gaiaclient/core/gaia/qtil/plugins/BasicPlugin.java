/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * the plugin for the device's own vendor id (VENDOR). It reads device information, registers for
 * notifications, and publishes what comes back to the DeviceInformationSubscribers,
 * UserActionSubscribers and BatterySubscribers. Commands of this vendor (payloads big-endian):
 *   GET_GAIA_VERSION         -> [version]
 *   GET_APPLICATION_VERSION  -> UTF-8 text
 *   GET_PRODUCT_ID           -> unsigned integer, any length up to 4 bytes
 *   GET_BATTERY_LEVEL        -> [percent]
 *   REGISTER_NOTIFICATION [event, parameters...] / CANCEL_NOTIFICATION [event]
 *   EVENT_NOTIFICATION from the device: [event, data...]; USER_ACTION data is a 2-byte action id,
 *   BATTERY_LEVEL data is [percent], CHARGER_CONNECTION data is [1 connected / 0], BATTERY_CHARGED
 *   has none.
 */
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins;

import com.qualcomm.qti.gaiaclient.core.data.DeviceInfo;
import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.gaia.core.GaiaPacket;
import com.qualcomm.qti.gaiaclient.core.gaia.core.sending.GaiaSender;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.V1V2Plugin;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2Packet;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2PacketFactory;
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager;
import com.qualcomm.qti.gaiaclient.core.publications.core.Publisher;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.BatterySubscriber;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.DeviceInformationSubscriber;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.UserActionSubscriber;

import java.nio.charset.StandardCharsets;
import java.util.function.IntConsumer;

public class BasicPlugin extends V1V2Plugin {
    public static final int VENDOR = 0x000A;
    public static final int GET_GAIA_VERSION = 0x0001;
    public static final int GET_APPLICATION_VERSION = 0x0002;
    public static final int GET_PRODUCT_ID = 0x0003;
    public static final int GET_BATTERY_LEVEL = 0x0004;
    public static final int EVENT_USER_ACTION = 0x01;
    public static final int EVENT_BATTERY_LEVEL = 0x02;
    public static final int EVENT_BATTERY_CHARGED = 0x03;
    public static final int EVENT_CHARGER_CONNECTION = 0x04;

    private final Publisher<DeviceInformationSubscriber> infoPublisher =
            new Publisher<>(DeviceInformationSubscriber.class);
    private final Publisher<UserActionSubscriber> userActionPublisher =
            new Publisher<>(UserActionSubscriber.class);
    private final Publisher<BatterySubscriber> batteryPublisher =
            new Publisher<>(BatterySubscriber.class);
    private final IntConsumer gaiaVersionListener;

    public BasicPlugin(GaiaSender sender, PublicationManager publications,
                       IntConsumer gaiaVersionListener) {
        super(VENDOR, sender);
        this.gaiaVersionListener = gaiaVersionListener;
        publications.register(infoPublisher);
        publications.register(userActionPublisher);
        publications.register(batteryPublisher);
    }

    public void fetchInfo(DeviceInfo info) {
        switch (info) {
            case GAIA_VERSION:
                send(V1V2PacketFactory.buildPacket(VENDOR, GET_GAIA_VERSION));
                break;
            case APPLICATION_VERSION:
                send(V1V2PacketFactory.buildPacket(VENDOR, GET_APPLICATION_VERSION));
                break;
            case PRODUCT_ID:
                send(V1V2PacketFactory.buildPacket(VENDOR, GET_PRODUCT_ID));
                break;
            default:
                infoPublisher.publish(s -> s.onError(info, Reason.NOT_SUPPORTED));
        }
    }

    public void fetchBatteryLevel() {
        send(V1V2PacketFactory.buildPacket(VENDOR, GET_BATTERY_LEVEL));
    }

    /** Registers or cancels one notification event; parameters follow the event id. */
    public void setNotification(int event, boolean register, byte... parameters) {
        byte[] payload = new byte[1 + (register ? parameters.length : 0)];
        payload[0] = (byte) event;
        if (register) {
            System.arraycopy(parameters, 0, payload, 1, parameters.length);
        }
        send(V1V2PacketFactory.buildPacket(VENDOR, register ? V1V2Packet.REGISTER_NOTIFICATION
                : V1V2Packet.CANCEL_NOTIFICATION, payload));
    }

    @Override
    protected boolean onNotification(V1V2Packet packet) {
        byte[] data = packet.getNotificationPayload();
        if (packet.getEvent() == EVENT_USER_ACTION && data.length >= 2) {
            int action = readUnsigned(data);
            userActionPublisher.publish(s -> s.onEvent(action));
            return true;
        }
        if (packet.getEvent() == EVENT_BATTERY_LEVEL && data.length >= 1) {
            int level = data[0] & 0xFF;
            batteryPublisher.publish(s -> s.onBatteryLevel(level));
            return true;
        }
        if (packet.getEvent() == EVENT_BATTERY_CHARGED) {
            batteryPublisher.publish(BatterySubscriber::onBatteryCharged);
            return true;
        }
        if (packet.getEvent() == EVENT_CHARGER_CONNECTION && data.length >= 1) {
            boolean connected = data[0] != 0;
            batteryPublisher.publish(s -> s.onChargerConnection(connected));
            return true;
        }
        return false;
    }

    @Override
    protected void onResponse(V1V2Packet packet, V1V2Packet sent) {
        byte[] data = packet.getResponsePayload();
        switch (packet.getCommand()) {
            case GET_GAIA_VERSION:
                int version = data.length > 0 ? data[0] & 0xFF : 0;
                infoPublisher.publish(s -> s.onInfo(DeviceInfo.GAIA_VERSION, version));
                gaiaVersionListener.accept(version);
                break;
            case GET_APPLICATION_VERSION:
                String text = new String(data, StandardCharsets.UTF_8);
                infoPublisher.publish(s -> s.onInfo(DeviceInfo.APPLICATION_VERSION, text));
                break;
            case GET_PRODUCT_ID:
                int id = readUnsigned(data);
                infoPublisher.publish(s -> s.onInfo(DeviceInfo.PRODUCT_ID, id));
                break;
            case GET_BATTERY_LEVEL:
                int level = data.length > 0 ? data[0] & 0xFF : 0;
                batteryPublisher.publish(s -> s.onBatteryLevel(level));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onError(V1V2Packet packet, V1V2Packet sent) {
        fail(sent != null ? sent : packet, Reason.valueOf(packet.getStatus()));
    }

    @Override
    protected void onFailed(GaiaPacket packet, Reason reason) {
        fail((V1V2Packet) packet, reason);
    }

    /** Publishes the failure of a sent command to the subscribers that wait for its answer. */
    private void fail(V1V2Packet packet, Reason reason) {
        DeviceInfo info = infoOf(packet.getCommand());
        if (info != null) {
            infoPublisher.publish(s -> s.onError(info, reason));
        } else if (packet.getCommand() == V1V2Packet.REGISTER_NOTIFICATION
                && packet.getPayload().length > 0
                && packet.getPayload()[0] == EVENT_USER_ACTION) {
            userActionPublisher.publish(s -> s.onError(reason));
        } else if (packet.getCommand() == GET_BATTERY_LEVEL
                || packet.getCommand() == V1V2Packet.REGISTER_NOTIFICATION
                && packet.getPayload().length > 0
                && packet.getPayload()[0] >= EVENT_BATTERY_LEVEL
                && packet.getPayload()[0] <= EVENT_CHARGER_CONNECTION) {
            batteryPublisher.publish(s -> s.onError(reason));
        }
    }

    private static DeviceInfo infoOf(int command) {
        switch (command) {
            case GET_GAIA_VERSION:
                return DeviceInfo.GAIA_VERSION;
            case GET_APPLICATION_VERSION:
                return DeviceInfo.APPLICATION_VERSION;
            case GET_PRODUCT_ID:
                return DeviceInfo.PRODUCT_ID;
            default:
                return null;
        }
    }

    private static int readUnsigned(byte[] data) {
        int value = 0;
        for (int i = 0; i < Math.min(4, data.length); i++) {
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }
}
