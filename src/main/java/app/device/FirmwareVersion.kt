/*
 * A firmware version as the headset reports it, "major.minor.patch".
 */
package app.device

data class FirmwareVersion(val major: Int, val minor: Int, val patch: Int)
