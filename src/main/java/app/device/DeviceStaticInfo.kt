/*
 * What the app knows of the connected headset: address, name, product id, application (firmware)
 * version, build number, detected model and the voice id the headset reports. Each is an
 * observable value that starts out null and goes back to null on release.
 */
package app.device

import android.bluetooth.BluetoothDevice
import store.ValueStore

class DeviceStaticInfo {
    @JvmField
    val deviceAddress = ValueStore<String?>(null)

    @JvmField
    val deviceName = ValueStore<String?>(null)

    @JvmField
    val productId = ValueStore<Int?>(null)

    @JvmField
    val applicationVersion = ValueStore<FirmwareVersion?>(null)

    @JvmField
    val buildNumber = ValueStore<Any?>(null)

    @JvmField
    val model = ValueStore<DeviceModel?>(null)

    @JvmField
    val voiceId = ValueStore<String?>(null)

    /**
     * Takes the name and the address of the given device.
     */
    fun updateFromDevice(device: BluetoothDevice) {
        deviceName.set(device.name)
        deviceAddress.set(device.address)
    }

    override fun toString(): String =
        "DeviceStaticInfo(deviceAddress=${deviceAddress.get()}, deviceName=${deviceName.get()}, " +
            "productId=${productId.get()}, applicationVersion=${applicationVersion.get()}, " +
            "buildNumber=${buildNumber.get()}, model=${model.get()}, voiceId=${voiceId.get()})"
}
