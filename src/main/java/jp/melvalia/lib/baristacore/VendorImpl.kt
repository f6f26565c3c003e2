/*
 * Forwards vendor-specific commands and acknowledgements to the vendor adapter of the GAIA
 * connection held by ConnectionHolder.
 */
package jp.melvalia.lib.baristacore

import jp.melvalia.lib.baristacore.connections.ConnectionHolder

/**
 * Interface for communication for vendor-proprietary.
 */
internal class VendorImpl: BaristaVendor {
    /**
     * send custom acknowledgement for a specific vendor command.
     */
    override fun sendAcknowledgement(vendorID: Int, commandID: Int, handled: Boolean) {
        // The safe calls make this a silent no-op before ConnectionHolder.init, after deinit, or
        // when the connection has no vendor adapter; sendCommand below behaves the same way.
        ConnectionHolder.gaiaConnection?.vendorAdapter?.sendAcknowledgement(
            vendorID,
            commandID,
            handled
        )
    }

    /**
     * send vendor-proprietary command.
     */
    override fun sendCommand(vendorID: Int, commandID: Int, payload: ByteArray?) {
        ConnectionHolder.gaiaConnection?.vendorAdapter?.sendCommand(
            vendorID,
            commandID,
            payload
        )
    }
}
