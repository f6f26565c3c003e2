/*
 * A change on the Bluetooth link, pushed on the connection streams of ComponentRegistry: the
 * device it concerns, or only a kind (25) when the device does not matter.
 */
package app.events

import android.bluetooth.BluetoothDevice

class DeviceEvent(@JvmField val kind: Int, @JvmField val device: BluetoothDevice?) {
    constructor(kind: Int) : this(kind, null)

    constructor(device: BluetoothDevice) : this(25, device)

    override fun toString(): String = "DeviceEvent(kind=$kind, device=${device?.address})"
}
