/*
 * Collects the vendor ID, command IDs and notification event IDs used to build and route vendor
 * commands.
 */
package jp.melvalia.lib.baristazeeny.gaia

object NainGaiaConstant {
    const val VENDOR_NAIN = 1099

    /**
     * The annotation classes serve only as namespaces for the constants in their companions.
     */
    annotation class V1V2Commands {
        companion object {
            const val REGISTER_NOTIFICATION = 0x4001
            const val CANCEL_NOTIFICATION = 0x4002
            const val EVENT_NOTIFICATION = 0x4003
            const val START_SESSION = 0x1000
            const val REQUEST_VOICE_DIAL_DISABLING = 0x1010
            const val INITIATE_VOICE_DIAL = 0x1011
            const val REQUEST_AVRCP_DISABLING = 0x1012
            const val VOICE_ID = 0x5000
        }
    }

    /**
     * Event IDs are Bytes so they can be compared with incoming eventID.toByte() and put directly
     * into payloads.
     */
    annotation class NotificationEvents {
        companion object {
            const val KEEP_ALIVE = 0x00.toByte()
            const val ANCS_NOTIFICATION_SOURCE = 0x01.toByte()
            const val ANCS_DATA_SOURCE = 0x02.toByte()
            const val CONNECTION_STATUS = 0x03.toByte()
        }
    }
}
