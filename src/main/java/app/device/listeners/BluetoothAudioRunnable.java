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

    public BluetoothAudioRunnable(DeviceListenerService deviceListenerService, BluetoothDevice bluetoothDevice, int i) {
        this.kind = i;
        this.service = deviceListenerService;
        this.device = bluetoothDevice;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 and every other value reach the identical call with the stored device and
        // service.
        switch (kind) {
            default:
                BluetoothDevice bluetoothDevice = this.device;
                DeviceListenerService deviceListenerService = this.service;
                int i = DeviceListenerService.INITIAL_RETRY_COUNT;
                deviceListenerService.onBluetoothAudioConnected(bluetoothDevice);
                return;
            case 0:
                BluetoothDevice bluetoothDevice2 = this.device;
                DeviceListenerService deviceListenerService2 = this.service;
                int i2 = DeviceListenerService.INITIAL_RETRY_COUNT;
                deviceListenerService2.onBluetoothAudioConnected(bluetoothDevice2);
                return;
        }
    }
}
