/*
 * Sends ANC settings to a headset through the GAIA request manager and relays the headset's ANC
 * notifications to a BaristaANCListener. prepare stores the listener and subscribes the ANC
 * subscriber, and it must run before any event can reach the listener. release unsubscribes but
 * keeps the listener reference. All set requests share one request listener that only logs, so the
 * caller learns results only from the published ANC info that the subscriber receives.
 */
package jp.melvalia.lib.baristacore.gaia

import android.content.Context
import android.util.Log

import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.data.ANCInfo
import com.qualcomm.qti.gaiaclient.core.data.Reason
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ANCState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.Gain
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.ANCSubscriber
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import com.qualcomm.qti.gaiaclient.core.requests.qtil.GetANCDataRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.SetANCRequest

import jp.melvalia.lib.baristacore.Barista
import jp.melvalia.lib.baristacore.BaristaANCListener

/**
 * Adapter for controlling audio settings with GAIA protocol.
 */
class GAIAANCAdapter (
    val context: Context,
    private val requestManager: RequestManager,
    private val publicationManager: PublicationManager,
) {
    @Suppress("PrivatePropertyName")
    companion object {
        internal val TAG = GAIAANCAdapter::class.simpleName
        private val sender = GaiaClientService.getGaiaManager().sender
    }

    /**
     * Set by prepare. While it is null, published ANC events and errors are dropped.
     */
    private var listener: BaristaANCListener? = null

    /**
     * Subscriber of ANC events.
     */
    private val ancSubscriber = object: ANCSubscriber() {
        override fun onANCInfo(key: ANCInfo?, value: Any?) {
            // Each value is cast to the type that belongs to its key, and a mismatched value
            // throws ClassCastException. Only state, mode and leakthrough gain are forwarded. The
            // other keys are listed only to keep the when exhaustive, and they are ignored.
            when (key) {
                ANCInfo.ANC_STATE -> {
                    val state = value as ANCState
                    listener?.onSetANCStateCompleteListener(state)
                }
                ANCInfo.ANC_MODE -> {
                    val mode = value as Int
                    listener?.onSetANCModeCompleteListener(mode)
                }
                ANCInfo.LEAKTHROUGH_GAIN -> {
                    val gain = value as Gain
                    listener?.onSetLeakthroughGainCompleteListener(gain)
                }
                ANCInfo.ANC_MODE_COUNT -> {}
                ANCInfo.ADAPTIVE_STATE -> {}
                ANCInfo.ADAPTED_GAIN -> {}
                null -> {}
            }
        }

        override fun onANCError(key: ANCInfo?, error: Reason?) {
            Log.w(TAG, "onError: $key ($error)")
            // Only a NOT_AVAILABLE reason reaches the listener, as onRejected. Other errors are
            // only logged.
            if (error == Reason.NOT_AVAILABLE) {
                listener?.onRejected()
            }
        }
    }

    /**
     * Prepare for controlling ANC with specified listener.
     */
    fun prepare(listener: Barista.Listener) {
        // The listener must also implement BaristaANCListener. Otherwise the cast throws
        // ClassCastException before the subscription is made.
        this.listener = listener as BaristaANCListener
        publicationManager.subscribe(ancSubscriber)
    }

    /**
     * Release ANC controller.
     */
    fun release() {
        publicationManager.unsubscribe(ancSubscriber)
    }

    /**
     * Fetch all audio settings from the headset.
     */
    fun fetchAllANCSettings() {
        // Fetch all information at once
        requestManager.execute(context, GetANCDataRequest())
    }

    /**
     * One instance is shared by every set request below. It only logs completion, progress and
     * errors.
     */
    private val reqListener: GAIAANCRequestListener = GAIAANCRequestListener()

    /**
     * Set ANC mode to the headset.
     */
    fun setANCMode(mode: Int) {
        val req = SetANCRequest(reqListener, ANCInfo.ANC_MODE, mode)
        requestManager.execute(context, req)
    }

    /**
     * Set ANC State to the headset.
     */
    fun setANCState(enabled: Boolean) {
        val state = if (enabled) ANCState.ENABLE else ANCState.DISABLE
        val req = SetANCRequest(reqListener, ANCInfo.ANC_STATE, state)
        requestManager.execute(context, req)
    }

    /**
     * Set leakthrough gain to the headset.
     */
    fun setLeakthroughGain(gain: Int) {
        // The raw int is wrapped in Gain, the same type the subscriber casts LEAKTHROUGH_GAIN
        // values back to.
        val req = SetANCRequest(reqListener, ANCInfo.LEAKTHROUGH_GAIN, Gain(gain))
        requestManager.execute(context, req)
    }
}
