/*
 * Receives vendor-level error, notification and response callbacks, drops any whose vendor ID is
 * not VENDOR_NAIN, and passes the rest to the shared BaristaZeeny.gaia manager. That manager
 * decodes them and calls the abstract did* methods on whichever listener it holds. That listener
 * is the one given to BaristaZeeny.setListener, not necessarily the instance receiving the raw
 * callback.
 */
package jp.melvalia.lib.baristazeeny

import android.util.Log
import jp.melvalia.lib.baristacore.Barista
import jp.melvalia.lib.baristacore.BaristaVendorListener
import jp.melvalia.lib.baristazeeny.gaia.NainGaiaConstant

abstract class BaristaZeenyListener : Barista.Listener(), BaristaVendorListener {
    abstract fun didAcceptAVRCPDisabled(result: BaristaZeeny.Result)
    abstract fun didAcceptVoiceAssistantDisabled(result: BaristaZeeny.Result)
    abstract fun didActivateVoiceAssistant(result: BaristaZeeny.Result)
    abstract fun didGetVoiceId(result: BaristaZeeny.Result, voiceId: String?)
    abstract fun didReceiveKeepAlive()
    abstract fun didSessionStart(result: BaristaZeeny.Result, welcomeBack: Boolean?)

    /**
     * The reason code is passed on, but the manager's handlers only check that one is present.
     */
    override fun onReceiveGaiaVendorError(vendorID: Int, commandID: Int, reason: Int) {
        Log.d("BaristaZeenyListener", "onReceiveGaiaVendorError")
        if (vendorID == NainGaiaConstant.VENDOR_NAIN) {
            BaristaZeeny.gaia.handleError(commandID, reason)
        }
    }

    override fun onReceiveGaiaVendorNotification(vendorID: Int, eventID: Int, payload: ByteArray?) {
        Log.d("BaristaZeenyListener", "onReceiveGaiaVendorNotification")
        if (vendorID == NainGaiaConstant.VENDOR_NAIN) {
            BaristaZeeny.gaia.handleNotification(eventID, payload)
        }
    }

    override fun onReceiveGaiaVendorResponse(vendorID: Int, commandID: Int, payload: ByteArray?) {
        Log.d("BaristaZeenyListener", "onReceiveGaiaVendorResponse")
        if (vendorID == NainGaiaConstant.VENDOR_NAIN) {
            BaristaZeeny.gaia.handleResponse(commandID, payload)
        }
    }
}
