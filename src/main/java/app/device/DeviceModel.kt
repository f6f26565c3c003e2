/*
 * The speaker models DeviceHelper.detectModel tells apart. Unknown comes first, so the supported
 * models are ordinals 1 to 10, the range the service and the reconnect check accept.
 * latestFirmwareVersion is the newest firmware known for a model; none is known yet.
 */
package app.device

enum class DeviceModel(val latestFirmwareVersion: FirmwareVersion? = null) {
    Unknown,
    ZNY7,
    ZNY9,
    ZNY11,
    ZNY13,
    ZNY16,
    NA13,
    NA16,
    NA16HD,
    ZNY17,
    ZNY17T,
}
