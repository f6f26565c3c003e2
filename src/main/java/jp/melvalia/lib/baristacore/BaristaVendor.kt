/*
 * Sends GAIA vendor commands and acknowledgements, each addressed by vendor ID and command ID. A
 * command's payload may be null, and an acknowledgement reports only whether the received data was
 * handled.
 */
package jp.melvalia.lib.baristacore

interface BaristaVendor {

    /**
     * Send GAIA command for targeted [vendorID], [commandID] and [payload].
     *
     * @param vendorID targeted vendor ID to send
     * @param commandID targeted command ID to send
     * @param payload targeted payload to send
     */
    fun sendCommand(vendorID: Int, commandID: Int, payload: ByteArray?)

    /**
     * Send GAIA command acknowledgement for targeted [vendorID], [commandID] and processing [handled].
     *
     * @param vendorID targeted vendor ID to send
     * @param commandID targeted command ID to send
     * @param handled true if received data was successfully handled, false otherwise
     */
    fun sendAcknowledgement(vendorID: Int, commandID: Int, handled: Boolean)

}
