/*
 * Defers one audio-connected notification for a single Bluetooth device to DeviceListenerService,
 * so it can be posted to a handler or executor instead of running inline. The kind code is stored,
 * but both switch branches make the same call, so every kind ends in onBluetoothAudioConnected
 * with the captured device.
 */
package app.device.listeners;

import android.bluetooth.BluetoothDevice;

import jp.melvalia.Zeeny.service.DeviceListenerService;

public final class BluetoothAudioRunnable implements Runnable {
    public final int kind;
    public final DeviceListenerService service;
    public final BluetoothDevice device;

    public BluetoothAudioRunnable(DeviceListenerService service, BluetoothDevice device, int kind) {
        this.kind = kind;
        this.service = service;
        this.device = device;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 and every other value reach the identical call with the stored device and
        // service.
        switch (kind) {
            default:
                service.onBluetoothAudioConnected(device);
                return;
            case 0:
                service.onBluetoothAudioConnected(device);
                return;
        }
    }
}
