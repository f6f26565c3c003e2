/*
 * Bluetooth operations behind Barista.bluetooth: enabling Bluetooth, listing paired and connected
 * devices, finding audio or headset connections, and connecting basic profiles with an optional
 * timeout.
 */
package jp.melvalia.lib.baristacore

import android.bluetooth.BluetoothDevice

interface BaristaBluetooth {
    fun enable()
    fun isBluetoothEnabled(): Boolean
    fun getPairedDevices(): List<BluetoothDevice>
    fun getAudioConnectedDevice(): BluetoothDevice?
    fun getHeadsetConnectedDevice(): BluetoothDevice?
    fun getConnectedDevices(): List<BluetoothDevice>
    fun connectBasicProfiles(device: BluetoothDevice?, obtainServiceRecordsTimeout: Int? = null)
}
