/*
 * Implements BaristaBluetooth by reading from and forwarding to ConnectionHolder.bredrConnection.
 * Each read of the device lists copies them into a new mutable list. Without a connection or a
 * list, callers get an empty list rather than null. Later changes to the source do not alter a
 * list already returned. Without a connection, isBluetoothEnabled reads false, the audio and
 * headset devices read null, and enable and connectBasicProfiles do nothing.
 */
package jp.melvalia.lib.baristacore

import android.bluetooth.BluetoothDevice

import jp.melvalia.lib.baristacore.connections.ConnectionHolder

class BluetoothImpl : BaristaBluetooth {

    override val connectedDevices: List<BluetoothDevice>
        get() {
            return mutableListOf<BluetoothDevice>().apply {
                ConnectionHolder.bredrConnection?.connectedDevices?.let { devices ->
                    addAll(devices)
                }
            }
        }

    override val pairedDevices: List<BluetoothDevice>
        get() {
            return mutableListOf<BluetoothDevice>().apply {
                ConnectionHolder.bredrConnection?.pairedDevices?.let { devices ->
                    addAll(devices)
                }
            }
        }

    override val isBluetoothEnabled: Boolean
        get() = ConnectionHolder.bredrConnection?.isEnabled ?: false

    override fun enable() {
        ConnectionHolder.bredrConnection?.enable()
    }

    override val audioConnectedDevice: BluetoothDevice?
        get() = ConnectionHolder.bredrConnection?.connectedA2DPDevice

    override val headsetConnectedDevice: BluetoothDevice?
        get() = ConnectionHolder.bredrConnection?.connectedHeadsetDevice

    override fun connectBasicProfiles(device: BluetoothDevice?, timeout: Int?) {
        ConnectionHolder.bredrConnection?.openToConnect(device, timeout)
    }

}
