/*
 * Callbacks for GAIA vendor traffic: responses and notifications with optional payloads, and
 * errors carrying an integer reason.
 */
package jp.melvalia.lib.baristacore

interface BaristaVendorListener {

    fun onReceiveGaiaVendorResponse(vendorID: Int, commandID: Int, payload: ByteArray?)

    fun onReceiveGaiaVendorError(vendorID: Int, commandID: Int, reason: Int)

    fun onReceiveGaiaVendorNotification(vendorID: Int, eventID: Int, payload: ByteArray?)

}
