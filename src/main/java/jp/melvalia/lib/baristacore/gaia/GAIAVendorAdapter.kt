/*
 * Routes GAIA vendor-extension traffic between the client library and a BaristaVendorListener.
 * setVendor creates a V1V2VendorEx for a vendor ID, records it in vendorList and registers it with
 * the shared GaiaManager. sendCommand and sendAcknowledgement look the vendor up in that map and
 * do nothing for unknown IDs, so setVendor must come first. prepare stores the listener and
 * subscribes to vendor publications; errors, notifications and responses are logged and forwarded
 * as they arrive, with the error reason reduced to its ordinal.
 */
package jp.melvalia.lib.baristacore.gaia

import android.content.Context
import android.util.Log

import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.data.Reason
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager
import com.qualcomm.qti.gaiaclient.core.gaia.vendor.V1V2VendorEx
import com.qualcomm.qti.gaiaclient.core.gaia.vendor.VendorEx
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.publications.vendor.VendorExSubscriber
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import com.qualcomm.qti.gaiaclient.core.requests.vendor.VendorRequest

import java.util.Arrays
import java.util.LinkedHashMap

import jp.melvalia.lib.baristacore.Barista
import jp.melvalia.lib.baristacore.BaristaVendorListener

/**
 * This class is an adapter for a GAIA protocol implementation.
 * it converts data from GAIA into a simplified response to Barista.Listener.
 *
 */
class GAIAVendorAdapter(
    val context: Context,
    private val requestManager: RequestManager,
    private val publicationManager: PublicationManager
) {
    /**
     * Keyed by vendor ID in insertion order; calling setVendor again with the same ID replaces the
     * stored entry.
     */
    private var vendorList: MutableMap<Int, VendorEx> = LinkedHashMap()
    private var listener: BaristaVendorListener? = null
    private val vendorExSubscriber = object : VendorExSubscriber {
        override fun onError(vendorID: Int, commandID: Int, reason: Reason) {
            Log.d(
                TAG,
                "onError vendorID: " + vendorID + " commandID: " + commandID + " reason: " + reason
            )
            if (listener != null) {
                // The listener gets the enum position, so reordering the Reason constants would
                // change the numbers it receives.
                listener!!.onReceiveGaiaVendorError(vendorID, commandID, reason.ordinal)
            }
        }

        override fun onNotification(vendorID: Int, eventID: Int, payload: ByteArray?) {
            Log.d(
                TAG,
                "onNotification vendorID: " + vendorID + " eventID: " + eventID + " payload: " + if (payload != null) {
                    Arrays.toString(payload)
                } else {
                    null
                }
            )
            if (listener != null) {
                listener!!.onReceiveGaiaVendorNotification(vendorID, eventID, payload)
            }
        }

        override fun onResponse(vendorID: Int, commandID: Int, payload: ByteArray?) {
            Log.d(
                TAG,
                "onResponse vendorID: " + vendorID + " commandID: " + commandID + " payload: " + if (payload != null) {
                    Arrays.toString(payload)
                } else {
                    null
                }
            )
            if (listener != null) {
                listener!!.onReceiveGaiaVendorResponse(vendorID, commandID, payload)
            }
        }
    }

    fun prepare(listener: Barista.Listener) {
        // The cast targets a nullable type, so a null listener is stored as null, while a listener
        // of another type throws ClassCastException before subscribing.
        this.listener = listener as BaristaVendorListener?
        publicationManager.subscribe(vendorExSubscriber)
    }

    fun release() {
        publicationManager.unsubscribe(vendorExSubscriber)
        // After clearing, commands and acknowledgements are dropped until setVendor is called
        // again.
        vendorList.clear()
    }

    fun sendAcknowledgement(vendorID: Int, commandID: Int, handled: Boolean) {
        Log.d(
            TAG,
            "sendAcknowledgement vendorID: " + vendorID + " commandId: " + commandID + " handled: " + handled
        )
        val vendor = vendorList[vendorID]
        // An unregistered vendor ID sends nothing and reports nothing to the listener.
        if (vendor != null) {
            requestManager.execute(
                context,
                VendorRequest.createAcknowledgement(vendor, commandID, handled, null)
            )
        }
    }

    fun sendCommand(vendorID: Int, commandID: Int, payload: ByteArray?) {
        Log.d(
            TAG,
            "sendCommand vendorID: " + vendorID + " commandId: " + commandID + " payload: " + payload
        )
        val vendor = vendorList[vendorID]
        // An unknown vendor ID is skipped silently, and the log line before it still appears.
        if (vendor != null) {
            Log.d(TAG, "sendCommand execute")
            requestManager.execute(
                context,
                VendorRequest.createCommand(vendor, commandID, payload, null)
            )
        }
    }

    fun setVendor(vendorID: Int) {
        // Vendors are registered on the GaiaClientService manager and send through its sender, not
        // through the injected requestManager.
        val gaiaManager: GaiaManager = GaiaClientService.getGaiaManager()
        val vendorEx = V1V2VendorEx(vendorID, gaiaManager.sender)
        vendorList[vendorID] = vendorEx
        gaiaManager.registerVendor(vendorEx)
    }

    companion object {
        private val TAG = GAIAVendorAdapter::class.simpleName
    }
}
