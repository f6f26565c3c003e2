/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * the link to one device, over an RFCOMM socket of the serial port service. Connecting runs on a
 * thread of its own, which then reads the frames that the device sends and hands each packet to
 * the GaiaManager on the main thread. State changes go to the ConnectionSubscribers: CONNECTING
 * then CONNECTED, or an error; DISCONNECTING then DISCONNECTED when asked to disconnect;
 * DISCONNECTED when the device closes the link.
 */
package com.qualcomm.qti.gaiaclient.core.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qualcomm.qti.gaiaclient.core.bluetooth.data.BluetoothStatus;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.ConnectionState;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.Link;
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager;
import com.qualcomm.qti.gaiaclient.core.gaia.core.v1v2.packets.V1V2Packet;
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager;
import com.qualcomm.qti.gaiaclient.core.publications.core.Publisher;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.ConnectionSubscriber;
import com.qualcomm.qti.gaiaclient.core.requests.core.RequestListener;
import com.qualcomm.qti.gaiaclient.core.utils.BluetoothUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class ConnectionManager {
    public static final UUID SERIAL_PORT_UUID =
            UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Publisher<ConnectionSubscriber> publisher =
            new Publisher<>(ConnectionSubscriber.class);
    private GaiaManager gaiaManager;
    private ConnectionState state = ConnectionState.DISCONNECTED;
    private Link link;
    private String lastAddress;
    private volatile BluetoothSocket socket;
    private Thread linkThread;

    public ConnectionManager(Context context, PublicationManager publications) {
        this.context = context.getApplicationContext();
        publications.register(publisher);
    }

    public void setGaiaManager(GaiaManager gaiaManager) {
        this.gaiaManager = gaiaManager;
    }

    public void connect(String address, RequestListener<Void, Void, BluetoothStatus> listener) {
        if (state != ConnectionState.DISCONNECTED) {
            fail(listener, link, BluetoothStatus.ALREADY_CONNECTED);
            return;
        }
        BluetoothAdapter adapter = BluetoothUtils.getBluetoothAdapter(context);
        if (adapter == null) {
            fail(listener, new Link(address), BluetoothStatus.NO_BLUETOOTH);
            return;
        }
        BluetoothDevice device = BluetoothUtils.findBluetoothDevice(adapter, address);
        if (device == null) {
            fail(listener, new Link(address), BluetoothStatus.DEVICE_NOT_FOUND);
            return;
        }
        Link current = new Link(address);
        link = current;
        lastAddress = address;
        setState(ConnectionState.CONNECTING);
        linkThread = new Thread(() -> runLink(current, device, listener), "GaiaLink");
        linkThread.start();
    }

    /** Connects again to the last device asked for. */
    public void reconnect(RequestListener<Void, Void, BluetoothStatus> listener) {
        if (lastAddress == null) {
            fail(listener, null, BluetoothStatus.NO_LAST_DEVICE);
            return;
        }
        disconnect();
        connect(lastAddress, listener);
    }

    public void disconnect() {
        if (state == ConnectionState.DISCONNECTED) {
            return;
        }
        setState(ConnectionState.DISCONNECTING);
        closeLink();
        setState(ConnectionState.DISCONNECTED);
        link = null;
    }

    /** Writes one frame; false when no link is open or the write failed. */
    public boolean write(byte[] bytes) {
        BluetoothSocket current = socket;
        if (current == null || state != ConnectionState.CONNECTED) {
            return false;
        }
        try {
            OutputStream out = current.getOutputStream();
            synchronized (this) {
                out.write(bytes);
                out.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void runLink(Link current, BluetoothDevice device,
                         RequestListener<Void, Void, BluetoothStatus> listener) {
        BluetoothSocket opened;
        try {
            opened = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
            socket = opened;
            opened.connect();
        } catch (IOException | RuntimeException e) {
            mainHandler.post(() -> onConnectFailed(current, listener));
            return;
        }
        mainHandler.post(() -> onConnected(current, listener));
        try {
            InputStream in = opened.getInputStream();
            V1V2Packet packet;
            while ((packet = V1V2Packet.read(in)) != null) {
                V1V2Packet received = packet;
                mainHandler.post(() -> onPacket(current, received));
            }
        } catch (IOException e) {
            // the link is closed: reported below
        }
        mainHandler.post(() -> onLinkLost(current));
    }

    private void onConnected(Link current,
                             RequestListener<Void, Void, BluetoothStatus> listener) {
        if (link != current || state != ConnectionState.CONNECTING) {
            return;
        }
        setState(ConnectionState.CONNECTED);
        if (listener != null) {
            listener.onComplete(null);
        }
        gaiaManager.onLinkOpened();
    }

    private void onConnectFailed(Link current,
                                 RequestListener<Void, Void, BluetoothStatus> listener) {
        if (link != current) {
            return;
        }
        closeLink();
        state = ConnectionState.DISCONNECTED;
        link = null;
        fail(listener, current, BluetoothStatus.CONNECTION_FAILED);
    }

    private void onPacket(Link current, V1V2Packet packet) {
        if (link == current && state == ConnectionState.CONNECTED) {
            gaiaManager.onPacket(packet);
        }
    }

    private void onLinkLost(Link current) {
        if (link != current || state != ConnectionState.CONNECTED) {
            return;
        }
        closeLink();
        setState(ConnectionState.DISCONNECTED);
        link = null;
    }

    private void closeLink() {
        gaiaManager.onLinkClosed();
        BluetoothSocket current = socket;
        socket = null;
        if (current != null) {
            try {
                current.getOutputStream().close();
            } catch (IOException | RuntimeException e) {
                // already closed
            }
            try {
                current.close();
            } catch (IOException e) {
                // already closed
            }
        }
        if (linkThread != null && linkThread != Thread.currentThread()) {
            linkThread.interrupt();
        }
        linkThread = null;
    }

    private void setState(ConnectionState newState) {
        state = newState;
        Link current = link;
        publisher.publish(s -> s.onConnectionStateChanged(current, newState));
    }

    private void fail(RequestListener<Void, Void, BluetoothStatus> listener, Link failed,
                      BluetoothStatus status) {
        if (listener != null) {
            listener.onError(status);
        }
        publisher.publish(s -> s.onConnectionError(failed, status));
    }
}
