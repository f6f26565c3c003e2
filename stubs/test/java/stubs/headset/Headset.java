/*
 * Stand-in for the headset (a device): it is paired on Robolectric's Bluetooth adapter, sits on
 * the other end of the RFCOMM socket that the GAIA client opens (ShadowBluetoothSocket's input
 * feeder and output sink) and answers from the state it keeps, as a headset would.
 *
 * Public API:
 *   Headset.pairAndPrepare(context)   pairs the headset (adapter on, bonded, A2DP and headset
 *                                      profile proxies ready, Bluetooth permissions granted) and
 *                                      waits for the app to open the link
 *   Headset.idleUntil(condition)      runs the main looper (and its clock) until the condition
 *                                      holds; fails after 30 seconds
 *   getDevice()                       the headset's BluetoothDevice
 *   isLinkOpen()                      whether the app's GAIA link is open
 *   pressButton(actionId)             sends a user action, if the app registered for them
 *   sendKeepAlive()                   sends the Zeeny keep-alive, if the app registered for it
 *   sendEvent(event, data...)         sends an event of its own vendor (BasicPlugin's EVENT_*),
 *                                      if the app registered for it
 *   dropLink()                        closes the link from the headset's side
 *   getUpgradeData()                  the firmware bytes received by the running or the last
 *                                      upgrade (none after an abort)
 *   connectAudio(context) / disconnectAudio(context)
 *                                     connects or disconnects its A2DP and headset profiles
 *                                     and sends the system broadcasts for it
 *   state, set before or while connected: setGaiaVersion, setApplicationVersion, setProductId,
 *   setVoiceId (16 bytes), setReturningUser, setBatteryLevel; read: isUserActionRegistered,
 *   getRegistration(event) (the parameters of an event the app registered, or null),
 *   isKeepAliveRegistered, getKeepAliveInterval, isSessionStarted
 *   noise control: setNoiseControl(on, mode, leak-through gain); read: isNoiseControlOn,
 *   getNoiseControlMode, getLeakthroughGain
 *   equalizer: setEqualizerSupported (false: its commands are answered COMMAND_NOT_SUPPORTED);
 *   read: getEqBank, getEqParameter(bank, band, parameter id), getMasterGain(bank)
 *
 * The upgrade (UpgradePlugin's commands) takes chunks of at most UPGRADE_CHUNK_AVAILABLE bytes
 * (UPGRADE_CHUNK_DEFAULT when the app lets it choose), each at the offset where the last ended,
 * and acknowledges each once UPGRADE_WRITE_MS have passed on the main looper's clock (as it
 * writes it); once the whole file is in it asks to confirm TRANSFER_COMPLETE, then COMMIT, and
 * then reports the upgrade complete. An abort drops what it received.
 *
 * Packets use the GAIA client's V1/V2 framing. The headset's own vendor (BasicPlugin.VENDOR)
 * answers the GAIA version, application version, product id and battery level, takes notification
 * registrations; vendor 1099 (Zeeny) answers START_SESSION with [1, returning user ? 0 : 1],
 * VOICE_ID with the 16-byte voice id, the voice-dial and AVRCP settings with success, and
 * REGISTER_NOTIFICATION [0x00 (keep-alive), interval (2 bytes, optional)]. Anything else is
 * answered COMMAND_NOT_SUPPORTED.
 * On its own vendor it also answers the commands of the GAIA client's EqualizerPlugin (bass boost,
 * bank, band parameters and master gain, user EQ) and ANCPlugin (state, mode, leak-through gain),
 * in their formats, from the equalizer and noise-control state it keeps; a parameter id above 3
 * is answered INVALID_PARAMETER, and parameters never written read as 0.
 */
package stubs.headset;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.qualcomm.qti.gaiaclient.core.bluetooth.ConnectionManager;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2ErrorStatus;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2Packet;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2PacketFactory;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.ANCPlugin;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.BasicPlugin;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.EqualizerPlugin;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.UpgradePlugin;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeConfirmation;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

public final class Headset {
    public static final String ADDRESS = "00:11:22:33:44:55";
    public static final int VENDOR_ZEENY = 1099;
    public static final int START_SESSION = 0x1000;
    public static final int VOICE_DIAL_DISABLING = 0x1010;
    public static final int INITIATE_VOICE_DIAL = 0x1011;
    public static final int AVRCP_DISABLING = 0x1012;
    public static final int VOICE_ID = 0x5000;
    public static final int EVENT_KEEP_ALIVE = 0x00;
    public static final int UPGRADE_CHUNK_AVAILABLE = 64;
    public static final int UPGRADE_CHUNK_DEFAULT = 48;
    /** The main looper's time the headset takes to write one chunk. */
    public static final long UPGRADE_WRITE_MS = 10;

    private final BluetoothDevice device;
    private final BluetoothA2dp a2dp;
    private final BluetoothHeadset headsetProfile;
    /** The parameters of each event of its own vendor that the app registered. */
    private final Map<Integer, byte[]> basicEvents = new ConcurrentHashMap<>();
    private volatile OutputStream toApp;
    private volatile boolean linkOpen;
    private static volatile Headset current;

    private volatile int gaiaVersion = 3;
    private volatile String applicationVersion = "1.2.3";
    private volatile int productId = 0x1234;
    private volatile int batteryLevel = 80;
    private volatile byte[] voiceId = new byte[16];
    private volatile boolean returningUser = true;
    private volatile boolean sessionStarted;
    private volatile boolean keepAliveRegistered;
    private volatile int keepAliveInterval;
    private final ByteArrayOutputStream upgradeData = new ByteArrayOutputStream();
    private volatile int upgradeSize = -1;
    private volatile UpgradeConfirmation upgradeAsked;

    private volatile boolean noiseControlOn;
    private volatile int noiseControlMode;
    private volatile int leakthroughGain;
    private volatile boolean equalizerSupported = true;
    private volatile boolean bassBoostOn;
    private volatile boolean userEqOn;
    private volatile int eqBank;
    /** Keyed by bank, band and parameter id, as EqualizerPlugin addresses them. */
    private final Map<Integer, Double> eqParameters = new ConcurrentHashMap<>();

    private Headset(BluetoothDevice device, BluetoothA2dp a2dp, BluetoothHeadset headsetProfile) {
        this.device = device;
        this.a2dp = a2dp;
        this.headsetProfile = headsetProfile;
        for (int i = 0; i < voiceId.length; i++) {
            voiceId[i] = (byte) (0xA0 + i);
        }
    }

    public static Headset pairAndPrepare(Context context) {
        Application application = (Application) context.getApplicationContext();
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("Zeeny Headset");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        BluetoothHeadset headsetProfile = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headsetProfile);
        Headset headset = new Headset(device, a2dp, headsetProfile);
        synchronized (Headset.class) {
            // an earlier test's headset may still hold the shadow's one socket
            ShadowBluetoothDevice.reset();
            current = headset;
            headset.awaitLink();
        }
        return headset;
    }

    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean isLinkOpen() {
        return linkOpen;
    }

    public void setGaiaVersion(int gaiaVersion) {
        this.gaiaVersion = gaiaVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setVoiceId(byte[] voiceId) {
        this.voiceId = voiceId.clone();
    }

    public void setReturningUser(boolean returningUser) {
        this.returningUser = returningUser;
    }

    public boolean isUserActionRegistered() {
        return basicEvents.containsKey(BasicPlugin.EVENT_USER_ACTION);
    }

    public byte[] getRegistration(int event) {
        return basicEvents.get(event);
    }

    public boolean isKeepAliveRegistered() {
        return keepAliveRegistered;
    }

    public int getKeepAliveInterval() {
        return keepAliveInterval;
    }

    public boolean isSessionStarted() {
        return sessionStarted;
    }

    public void setNoiseControl(boolean on, int mode, int leakthroughGain) {
        this.noiseControlOn = on;
        this.noiseControlMode = mode;
        this.leakthroughGain = leakthroughGain;
    }

    public boolean isNoiseControlOn() {
        return noiseControlOn;
    }

    public int getNoiseControlMode() {
        return noiseControlMode;
    }

    public int getLeakthroughGain() {
        return leakthroughGain;
    }

    public void setEqualizerSupported(boolean equalizerSupported) {
        this.equalizerSupported = equalizerSupported;
    }

    public int getEqBank() {
        return eqBank;
    }

    public double getEqParameter(int bank, int band, int parameter) {
        return eqParameters.getOrDefault((bank << 16) | (band << 8) | parameter, 0.0);
    }

    public double getMasterGain(int bank) {
        return getEqParameter(bank, 0, 1);
    }

    public void pressButton(int actionId) {
        if (isUserActionRegistered()) {
            send(V1V2PacketFactory.buildNotification(BasicPlugin.VENDOR,
                    BasicPlugin.EVENT_USER_ACTION, new byte[]{(byte) (actionId >> 8), (byte) actionId}));
        }
    }

    public void sendEvent(int event, byte... data) {
        if (basicEvents.containsKey(event)) {
            send(V1V2PacketFactory.buildNotification(BasicPlugin.VENDOR, event, data));
        }
    }

    public void sendKeepAlive() {
        if (keepAliveRegistered) {
            send(V1V2PacketFactory.buildNotification(VENDOR_ZEENY, EVENT_KEEP_ALIVE, null));
        }
    }

    public void dropLink() {
        OutputStream out = toApp;
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    public byte[] getUpgradeData() {
        return upgradeData.toByteArray();
    }

    public void connectAudio(Context context) {
        shadowOf(a2dp).addDevice(device, BluetoothProfile.STATE_CONNECTED);
        shadowOf(headsetProfile).addConnectedDevice(device);
        broadcastProfiles(context, BluetoothProfile.STATE_CONNECTED,
                BluetoothProfile.STATE_DISCONNECTED);
    }

    public void disconnectAudio(Context context) {
        shadowOf(a2dp).removeDevice(device);
        shadowOf(headsetProfile).removeDevice(device);
        broadcastProfiles(context, BluetoothProfile.STATE_DISCONNECTED,
                BluetoothProfile.STATE_CONNECTED);
    }

    private void broadcastProfiles(Context context, int state, int previous) {
        for (String action : new String[]{BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED,
                BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED}) {
            context.sendBroadcast(new Intent(action)
                    .putExtra(BluetoothProfile.EXTRA_STATE, state)
                    .putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, previous)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
    }

    /**
     * Takes the socket that the app will get for this device and serves it on a thread; after the
     * link closes, the next socket is made ready the same way.
     */
    private void awaitLink() {
        BluetoothSocket socket;
        try {
            socket = device.createRfcommSocketToServiceRecord(ConnectionManager.SERIAL_PORT_UUID);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowBluetoothSocket shadow = shadowOf(socket);
        toApp = shadow.getInputStreamFeeder();
        InputStream fromApp = shadow.getOutputStreamSink();
        Thread thread = new Thread(() -> serve(fromApp), "Headset");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(InputStream fromApp) {
        try {
            V1V2Packet packet;
            while ((packet = V1V2Packet.read(fromApp)) != null) {
                linkOpen = true;
                answer(packet);
            }
        } catch (IOException e) {
            // the app closed the link
        }
        linkOpen = false;
        basicEvents.clear();
        keepAliveRegistered = false;
        sessionStarted = false;
        upgradeSize = -1;
        // only the headset of the running test waits for the app's next link
        synchronized (Headset.class) {
            if (current == this) {
                ShadowBluetoothDevice.reset();
                awaitLink();
            }
        }
    }

    private void answer(V1V2Packet packet) {
        if (UpgradePlugin.isUpgradePacket(packet) && !packet.isAcknowledgement()) {
            answerUpgrade(packet);
            return;
        }
        if (packet.isAcknowledgement()) {
            return;
        }
        if (packet.getVendorId() == BasicPlugin.VENDOR && EqualizerPlugin.isCommand(packet.getCommand())) {
            answerEqualizer(packet);
        } else if (packet.getVendorId() == BasicPlugin.VENDOR && ANCPlugin.isCommand(packet.getCommand())) {
            answerNoiseControl(packet);
        } else if (packet.getVendorId() == BasicPlugin.VENDOR) {
            answerBasic(packet);
        } else if (packet.getVendorId() == VENDOR_ZEENY) {
            answerZeeny(packet);
        } else {
            reply(packet, V1V2ErrorStatus.COMMAND_NOT_SUPPORTED, null);
        }
    }

    private void answerUpgrade(V1V2Packet packet) {
        byte[] payload = packet.getPayload();
        switch (packet.getCommand()) {
            case UpgradePlugin.UPGRADE_START:
                if (upgradeSize >= 0 || payload.length < 6) {
                    reply(packet, V1V2ErrorStatus.INCORRECT_STATE, null);
                    break;
                }
                upgradeData.reset();
                upgradeAsked = null;
                upgradeSize = ((payload[0] & 0xFF) << 24) | ((payload[1] & 0xFF) << 16)
                        | ((payload[2] & 0xFF) << 8) | (payload[3] & 0xFF);
                reply(packet, V1V2ErrorStatus.SUCCESS, new byte[]{0, UPGRADE_CHUNK_AVAILABLE, 0,
                        UPGRADE_CHUNK_DEFAULT});
                break;
            case UpgradePlugin.UPGRADE_DATA:
                int length = payload.length - 4;
                int offset = length < 0 ? -1 : ((payload[0] & 0xFF) << 24)
                        | ((payload[1] & 0xFF) << 16) | ((payload[2] & 0xFF) << 8)
                        | (payload[3] & 0xFF);
                if (upgradeSize < 0 || offset != upgradeData.size()
                        || length > UPGRADE_CHUNK_AVAILABLE || offset + length > upgradeSize) {
                    reply(packet, V1V2ErrorStatus.INVALID_PARAMETER, null);
                    break;
                }
                awaitClock(SystemClock.uptimeMillis() + UPGRADE_WRITE_MS);
                upgradeData.write(payload, 4, length);
                reply(packet, V1V2ErrorStatus.SUCCESS, null);
                if (upgradeData.size() == upgradeSize) {
                    askUpgradeConfirmation(UpgradeConfirmation.TRANSFER_COMPLETE);
                }
                break;
            case UpgradePlugin.UPGRADE_CONFIRM:
                UpgradeConfirmation asked = upgradeAsked;
                if (asked == null || payload.length < 2 || payload[0] != asked.ordinal()) {
                    reply(packet, V1V2ErrorStatus.INCORRECT_STATE, null);
                    break;
                }
                reply(packet, V1V2ErrorStatus.SUCCESS, null);
                if (asked == UpgradeConfirmation.TRANSFER_COMPLETE) {
                    askUpgradeConfirmation(UpgradeConfirmation.COMMIT);
                } else {
                    upgradeSize = -1;
                    upgradeAsked = null;
                    send(V1V2PacketFactory.buildNotification(BasicPlugin.VENDOR,
                            UpgradePlugin.EVENT_UPGRADE,
                            new byte[]{UpgradePlugin.UPGRADE_COMPLETE}));
                }
                break;
            case UpgradePlugin.UPGRADE_ABORT:
                if (upgradeSize < 0) {
                    reply(packet, V1V2ErrorStatus.INCORRECT_STATE, null);
                    break;
                }
                upgradeSize = -1;
                upgradeAsked = null;
                upgradeData.reset();
                reply(packet, V1V2ErrorStatus.SUCCESS, null);
                break;
            default:
                reply(packet, V1V2ErrorStatus.COMMAND_NOT_SUPPORTED, null);
        }
    }

    /** Waits, as the headset writes a chunk, until the main looper's clock reaches the time. */
    private void awaitClock(long uptime) {
        while (SystemClock.uptimeMillis() < uptime && current == this) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private void askUpgradeConfirmation(UpgradeConfirmation confirmation) {
        upgradeAsked = confirmation;
        send(V1V2PacketFactory.buildNotification(BasicPlugin.VENDOR, UpgradePlugin.EVENT_UPGRADE,
                new byte[]{UpgradePlugin.CONFIRMATION_REQUEST, (byte) confirmation.ordinal()}));
    }

    private void answerBasic(V1V2Packet packet) {
        byte[] payload = packet.getPayload();
        switch (packet.getCommand()) {
            case BasicPlugin.GET_GAIA_VERSION:
                reply(packet, V1V2ErrorStatus.SUCCESS, new byte[]{(byte) gaiaVersion});
                break;
            case BasicPlugin.GET_APPLICATION_VERSION:
                reply(packet, V1V2ErrorStatus.SUCCESS,
                        applicationVersion.getBytes(StandardCharsets.UTF_8));
                break;
            case BasicPlugin.GET_PRODUCT_ID:
                reply(packet, V1V2ErrorStatus.SUCCESS, new byte[]{(byte) (productId >> 24),
                        (byte) (productId >> 16), (byte) (productId >> 8), (byte) productId});
                break;
            case BasicPlugin.GET_BATTERY_LEVEL:
                reply(packet, V1V2ErrorStatus.SUCCESS, new byte[]{(byte) batteryLevel});
                break;
            case V1V2Packet.REGISTER_NOTIFICATION:
            case V1V2Packet.CANCEL_NOTIFICATION:
                if (payload.length == 0) {
                    reply(packet, V1V2ErrorStatus.INVALID_PARAMETER, null);
                    break;
                }
                if (packet.getCommand() == V1V2Packet.REGISTER_NOTIFICATION) {
                    basicEvents.put(payload[0] & 0xFF,
                            Arrays.copyOfRange(payload, 1, payload.length));
                } else {
                    basicEvents.remove(payload[0] & 0xFF);
                }
                reply(packet, V1V2ErrorStatus.SUCCESS, null);
                break;
            default:
                reply(packet, V1V2ErrorStatus.COMMAND_NOT_SUPPORTED, null);
        }
    }

    private void answerZeeny(V1V2Packet packet) {
        byte[] payload = packet.getPayload();
        switch (packet.getCommand()) {
            case START_SESSION:
                sessionStarted = true;
                reply(packet, V1V2ErrorStatus.SUCCESS, new byte[]{1, (byte) (returningUser ? 0 : 1)});
                break;
            case VOICE_ID:
                reply(packet, V1V2ErrorStatus.SUCCESS, voiceId);
                break;
            case VOICE_DIAL_DISABLING:
            case INITIATE_VOICE_DIAL:
            case AVRCP_DISABLING:
                reply(packet, V1V2ErrorStatus.SUCCESS, null);
                break;
            case V1V2Packet.REGISTER_NOTIFICATION:
                if (payload.length == 0 || payload[0] != EVENT_KEEP_ALIVE) {
                    reply(packet, V1V2ErrorStatus.INVALID_PARAMETER, null);
                    break;
                }
                keepAliveRegistered = true;
                keepAliveInterval = payload.length >= 3
                        ? ((payload[1] & 0xFF) << 8) | (payload[2] & 0xFF) : 0;
                reply(packet, V1V2ErrorStatus.SUCCESS, null);
                break;
            default:
                reply(packet, V1V2ErrorStatus.COMMAND_NOT_SUPPORTED, null);
        }
    }

    private void answerEqualizer(V1V2Packet packet) {
        ByteBuffer payload = ByteBuffer.wrap(packet.getPayload());
        int command = packet.getCommand();
        if (!equalizerSupported) {
            reply(packet, V1V2ErrorStatus.COMMAND_NOT_SUPPORTED, null);
            return;
        }
        switch (command) {
            case EqualizerPlugin.GET_BASS_BOOST:
                reply(packet, V1V2ErrorStatus.SUCCESS, new byte[]{(byte) (bassBoostOn ? 1 : 0)});
                break;
            case EqualizerPlugin.GET_USER_EQ:
                reply(packet, V1V2ErrorStatus.SUCCESS, new byte[]{(byte) (userEqOn ? 1 : 0)});
                break;
            case EqualizerPlugin.GET_EQ_CONTROL:
                reply(packet, V1V2ErrorStatus.SUCCESS, new byte[]{(byte) eqBank});
                break;
            case EqualizerPlugin.GET_EQ_PARAMETER:
            case EqualizerPlugin.GET_EQ_GROUP_PARAMETER:
                answerEqParameters(packet, payload, false);
                break;
            case EqualizerPlugin.SET_EQ_PARAMETER:
            case EqualizerPlugin.SET_EQ_GROUP_PARAMETER:
                answerEqParameters(packet, payload, true);
                break;
            default:
                if (!payload.hasRemaining()) {
                    reply(packet, V1V2ErrorStatus.INVALID_PARAMETER, null);
                    return;
                }
                int value = payload.get() & 0xFF;
                if (command == EqualizerPlugin.SET_BASS_BOOST) {
                    bassBoostOn = value != 0;
                } else if (command == EqualizerPlugin.SET_USER_EQ) {
                    userEqOn = value != 0;
                } else {
                    eqBank = value;
                }
                reply(packet, V1V2ErrorStatus.SUCCESS, null);
        }
    }

    /** Reads or writes each parameter of the payload: all of them, or none if one is invalid. */
    private void answerEqParameters(V1V2Packet packet, ByteBuffer payload, boolean set) {
        int length = EqualizerPlugin.PARAMETER_LENGTH + (set ? EqualizerPlugin.VALUE_LENGTH : 0);
        int count = payload.remaining() / length;
        ByteBuffer answer = ByteBuffer.allocate(count
                * (EqualizerPlugin.PARAMETER_LENGTH + EqualizerPlugin.VALUE_LENGTH));
        Map<Integer, Double> written = new HashMap<>();
        for (int i = 0; i < count; i++) {
            byte bank = payload.get();
            byte band = payload.get();
            byte parameter = payload.get();
            if ((parameter & 0xFF) > 3) {
                reply(packet, V1V2ErrorStatus.INVALID_PARAMETER, null);
                return;
            }
            int key = ((bank & 0xFF) << 16) | ((band & 0xFF) << 8) | parameter;
            if (set) {
                written.put(key, payload.getDouble());
            } else {
                answer.put(bank).put(band).put(parameter).putDouble(eqParameters.getOrDefault(key, 0.0));
            }
        }
        eqParameters.putAll(written);
        reply(packet, V1V2ErrorStatus.SUCCESS, set ? null : answer.array());
    }

    private void answerNoiseControl(V1V2Packet packet) {
        byte[] payload = packet.getPayload();
        if (packet.getCommand() == ANCPlugin.GET_ANC_DATA) {
            reply(packet, V1V2ErrorStatus.SUCCESS, new byte[]{(byte) (noiseControlOn ? 1 : 0),
                    (byte) noiseControlMode, (byte) leakthroughGain});
            return;
        }
        if (payload.length == 0) {
            reply(packet, V1V2ErrorStatus.INVALID_PARAMETER, null);
            return;
        }
        int value = payload[0] & 0xFF;
        if (packet.getCommand() == ANCPlugin.SET_ANC_STATE) {
            noiseControlOn = value != 0;
        } else if (packet.getCommand() == ANCPlugin.SET_ANC_MODE) {
            noiseControlMode = value;
        } else {
            leakthroughGain = value;
        }
        reply(packet, V1V2ErrorStatus.SUCCESS, new byte[]{(byte) value});
    }

    private void reply(V1V2Packet packet, V1V2ErrorStatus status, byte[] data) {
        send(V1V2PacketFactory.buildAcknowledgement(packet.getVendorId(), packet.getCommand(),
                status, data));
    }

    private synchronized void send(V1V2Packet packet) {
        OutputStream out = toApp;
        if (out == null) {
            return;
        }
        try {
            out.write(packet.getBytes());
            out.flush();
        } catch (IOException e) {
            // the link is closed
        }
    }
}
