/*
 * Bluetooth operations behind Barista.bluetooth: enabling Bluetooth, listing paired and connected
 * devices, finding audio or headset connections, and connecting basic profiles with an optional
 * timeout.
 */
package jp.melvalia.lib.baristacore

import android.bluetooth.BluetoothDevice

interface BaristaBluetooth {
    fun enable()
    val isBluetoothEnabled: Boolean
    val pairedDevices: List<BluetoothDevice>
    val audioConnectedDevice: BluetoothDevice?
    val headsetConnectedDevice: BluetoothDevice?
    val connectedDevices: List<BluetoothDevice>
    fun connectBasicProfiles(device: BluetoothDevice?, obtainServiceRecordsTimeout: Int? = null)
}
