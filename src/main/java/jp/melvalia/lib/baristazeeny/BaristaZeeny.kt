/*
 * Exposes the vendor extension as a singleton whose methods each send one command through the
 * shared gaia manager. Results are not returned; they arrive later through the listener's did*
 * callbacks.
 */
package jp.melvalia.lib.baristazeeny

import android.util.Log
import jp.melvalia.lib.baristacore.Barista
import jp.melvalia.lib.baristacore.BaristaVendorListener
import jp.melvalia.lib.baristazeeny.gaia.NainGaiaConstant
import jp.melvalia.lib.baristazeeny.gaia.NainGaiaManager

object BaristaZeeny : Barista.BaristaExtension {
    enum class Result {
        SUCCESSFUL,
        INVALID_REQUEST,
        NOT_SUPPORTED,
        UNKNOWN_ERROR,
    }

    val gaia: NainGaiaManager = NainGaiaManager()
    override val gaiaVendorID: Int? = NainGaiaConstant.VENDOR_NAIN
    private val TAG = BaristaZeeny::class.simpleName

    fun activateVoiceAssistant() {
        gaia.initiateVoiceDial()
    }

    fun getVoiceId() {
        Log.d(TAG, "getVoiceId")
        gaia.requestGetVoiceID()
    }

    fun setAVRCPDisabled(disable: Boolean) {
        gaia.setAVRCPDisabled(disable)
    }

    /**
     * Only a BaristaZeenyListener is stored. Any other type, or null, leaves the previously set
     * listener in place.
     */
    override fun setListener(listener: BaristaVendorListener?) {
        (listener as? BaristaZeenyListener)?.let {
            gaia.listener = it
        }
    }

    fun setVoiceAssistantDisabled(disable: Boolean) {
        gaia.requestVoiceDialDisabling(disable)
    }

    /**
     * With null, keep-alive is registered without an interval; subscribeKeepAliveNotification
     * shows both payload forms.
     */
    fun setupKeepAlive(interval: Int? = null) {
        gaia.subscribeKeepAliveNotification(interval)
    }

    fun startSession() {
        Log.d(TAG, "startSession")
        gaia.startSession()
    }
}
