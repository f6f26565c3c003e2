/*
 * Bridges a GAIA device connection to a BaristaBasicsListener. Outgoing calls build register,
 * cancel and get requests and hand them to the RequestManager. Incoming device info, battery and
 * user-action events come in through three subscribers on the PublicationManager, update the
 * cached state and are passed on to the listener. prepare must run first, so that device info
 * reaches a listener, and release stops that flow. Battery-update notification is re-registered
 * around the latest level, using a flag and a stored centre that the register, cancel and level
 * handlers share.
 */
package jp.melvalia.lib.baristacore.gaia

import android.content.Context
import android.util.Log

import com.qualcomm.qti.gaiaclient.core.data.DeviceInfo
import com.qualcomm.qti.gaiaclient.core.data.Reason
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.BatterySubscriber
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.DeviceInformationSubscriber
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.UserActionSubscriber
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import com.qualcomm.qti.gaiaclient.core.requests.qtil.GetAppVersionRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.GetCurrentBatteryRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.RegisterBatteryChargedRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.RegisterBatteryUpdateRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.RegisterChargerConnectionRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.RegisterUserActionRequest

import jp.melvalia.lib.baristacore.Barista
import jp.melvalia.lib.baristacore.BaristaBasicsListener
import jp.melvalia.lib.baristacore.utils.Utils

class GAIABasicAdapter(
    val context: Context,
    private val requestManager: RequestManager,
    private val publicationManager: PublicationManager
) {


    /**
     * Set from GAIA_VERSION device info and stays null until the device reports it; here it is
     * only logged.
     */
    private var apiVersion: Int? = null

    /**
     * Cache of the last APPLICATION_VERSION info, which fetchAppVersion uses to answer at once.
     */
    private var appVersion: String? = null
    private var listener: BaristaBasicsListener? = null

    /**
     * True between registerBatteryUpdateNotification and cancelBatteryUpdateNotification; while it
     * is false, level updates never send a threshold request.
     */
    private var isRegisteredBatteryNotification: Boolean = false
    /**
     * Level that the current battery threshold is centred on. When it is null, no threshold has
     * been sent since the last cancel.
     */
    private var updateNotificationBatteryLevel: Int? = null

    /**
     * Subscribed in prepare and unsubscribed in release; only the application version and product
     * ID infos reach the listener.
     */
    private val deviceInfoSubscriber = object : DeviceInformationSubscriber {
        /**
         * Notifies the error of a device info.
         *
         * @param info - info that has an error.
         * @param reason - error that occurred when trying to get this information.
         */
        override fun onError(info: DeviceInfo, reason: Reason) {
            Log.e(TAG, "onError DeviceInfo $info $reason")
            when (info) {
                DeviceInfo.GAIA_VERSION -> {
                }
                DeviceInfo.APPLICATION_VERSION -> {
                }
                DeviceInfo.VARIANT_NAME -> {
                }
                DeviceInfo.SERIAL_NUMBER -> {
                }
                DeviceInfo.PRODUCT_ID -> {
                }
            }
        }

        /**
         * Notifies a specific device info.
         * @param info - info notified.
         * @param update - update received.
         */
        override fun onInfo(info: DeviceInfo, update: Any) {
            when (info) {
                DeviceInfo.GAIA_VERSION -> {
                    // The unchecked casts assume the payload type for each info kind; a different
                    // type throws ClassCastException.
                    apiVersion = update as Int
                    Log.d(TAG, "onInfo API_VERSION: $apiVersion")
                }
                DeviceInfo.APPLICATION_VERSION -> {
                    appVersion = update as String
                    Log.d(TAG, "onInfo APPLICATION_VERSION: $appVersion")
                    onGetAppVersion(appVersion!!)
                }
                DeviceInfo.VARIANT_NAME -> {
                }
                DeviceInfo.SERIAL_NUMBER -> {
                }
                DeviceInfo.PRODUCT_ID -> {
                    val productID = update as Int
                    onGetProductId(productID)
                }
            }
        }
    }

    /**
     * Subscribed in prepare and unsubscribed in release; both a read and a notified level go
     * through onGetBatteryLevel.
     */
    private val batterySubscriber = object : BatterySubscriber {
        override fun onBatteryLevel(level: Int) = onGetBatteryLevel(level)
        override fun onBatteryCharged() = onEventBatteryCharged()
        override fun onChargerConnection(connected: Boolean) = onEventChargerConnected(connected)

        override fun onError(reason: Reason) {
            Log.w(TAG, "onError Battery: $reason")
        }
    }

    private val userActionEventSubscriber = object : UserActionSubscriber() {
        // Forwards the nullable library callback to the non-null overload; a null event throws
        // NullPointerException from the `!!`.
        override fun onEvent(actionID: Int?) = onEvent(actionID!!)
        fun onEvent(actionID: Int) {
            this@GAIABasicAdapter.onEventUserAction(actionID)
        }

        override fun onError(reason: Reason) {
            Log.w(TAG, "onError ActionEvent: $reason")
        }
    }

    companion object {
        private val TAG = GAIABasicAdapter::class.simpleName
    }


    /**
     * Each event forwarder below uses `?.`, so events that arrive before prepare or after release
     * are dropped after logging.
     */
    private fun onEventBatteryCharged() {
        Utils.LogDebug(TAG, "onEventBatteryCharged")
        listener?.onBatteryCharged()
    }

    private fun onEventChargerConnected(connected: Boolean) {
        Utils.LogDebug(TAG, "onEventChargerConnected: $connected")
        listener?.onChargerConnection(connected)
    }

    private fun onEventUserAction(actionID: Int) {
        Utils.LogDebug(TAG, "onUserActionNotification: $actionID")
        listener?.onUserActionNotification(actionID)
    }


    private fun onGetAppVersion(appVersion: String) {
        Utils.LogDebug(TAG, "onGetAppVersion:$appVersion")
        listener?.onGetApplicationVersion(appVersion)
    }

    /**
     * Re-centres the battery threshold before telling the listener, so the next notification is
     * relative to this level.
     */
    private fun onGetBatteryLevel(level: Int) {
        Utils.LogDebug(TAG, "onGetBatteryLevel: $level")
        updateBatteryUpdateNotification(level)
        listener?.onBatteryLevelUpdate(level)
    }

    private fun onGetProductId(id: Int) {
        Utils.LogDebug(TAG, "onGetProductId:$id")
        listener?.onGetProductId(id)
    }


    /**
     * Sends a new threshold only while registered and only when the centre changes. For example,
     * centre 50 registers the range 35 to 95, while a second report of 50 sends nothing.
     */
    private fun updateBatteryUpdateNotification(center: Int) {
        if (isRegisteredBatteryNotification) {
            if (updateNotificationBatteryLevel == null || updateNotificationBatteryLevel != center) {
                updateNotificationBatteryLevel = center
                requestManager.execute(
                    context, RegisterBatteryUpdateRequest(true).apply {
                        setThreshold(center - 15, center + 45)
                    }
                )
            }
        }
    }

    fun cancelBatteryChargedNotification() {
        Log.d(TAG, "cancelBatteryChargedNotification")
        requestManager.execute(context, RegisterBatteryChargedRequest(false))
    }

    /**
     * Clearing the centre makes the next registerBatteryUpdateNotification read the battery again
     * rather than reuse a stale level.
     */
    fun cancelBatteryUpdateNotification() {
        Log.d(TAG, "cancelBatteryUpdateNotification")
        isRegisteredBatteryNotification = false
        updateNotificationBatteryLevel = null
        requestManager.execute(context, RegisterBatteryUpdateRequest(false))
    }

    fun cancelChargerConnectionNotification() {
        Log.d(TAG, "cancelChargerConnectionNotification")
        requestManager.execute(context, RegisterChargerConnectionRequest(false))
    }

    fun cancelUserActionNotification() {
        Log.d(TAG, "cancelUserActionNotification")
        requestManager.execute(context, RegisterUserActionRequest(false))
        // Unsubscribes after the device-side cancel, the reverse of the order used in
        // registerUserActionNotification.
        publicationManager.unsubscribe(userActionEventSubscriber)
    }

    fun fetchAppVersion() {
        Log.d(TAG, "fetchAppVersion")
        // When the version is already known, the listener is notified immediately, and a fresh
        // request is still sent.
        appVersion?.also {
            onGetAppVersion(it)
            Log.d(TAG, "fetchAppVersion already known: $it")
        }
        requestManager.execute(context, GetAppVersionRequest())
    }

    fun getCurrentBattery() {
        Log.d(TAG, "getCurrentBattery")
        requestManager.execute(context, GetCurrentBatteryRequest())
    }

    fun prepare(listener: Barista.Listener) {
        // Throws ClassCastException if the listener does not also implement BaristaBasicsListener.
        this.listener = listener as BaristaBasicsListener
        publicationManager.subscribe(deviceInfoSubscriber)
        publicationManager.subscribe(batterySubscriber)
    }

    fun registerBatteryChargedNotification() {
        Log.d(TAG, "registerBatteryChargedNotification")
        requestManager.execute(context, RegisterBatteryChargedRequest(true))
    }

    /**
     * Only sets the flag and, when no centre is known, asks for the current level. The threshold
     * request itself is sent from updateBatteryUpdateNotification once a level is reported.
     */
    fun registerBatteryUpdateNotification() {
        Log.d(TAG, "registerBatteryUpdateNotification")
        isRegisteredBatteryNotification = true
        when {
            updateNotificationBatteryLevel == null -> getCurrentBattery()
        }
    }

    fun registerChargerConnectionNotification() {
        Log.d(TAG, "registerChargerConnectionNotification")
        requestManager.execute(context, RegisterChargerConnectionRequest(true))
    }

    fun registerUserActionNotification() {
        Log.d(TAG, "registerUserActionNotification")
        // Subscribing before the device registration means events that arrive right after it
        // already have a subscriber.
        publicationManager.subscribe(userActionEventSubscriber)
        requestManager.execute(context, RegisterUserActionRequest(true))
    }

    /**
     * Does not unsubscribe the user-action subscriber; that needs cancelUserActionNotification.
     */
    fun release() {
        publicationManager.unsubscribe(deviceInfoSubscriber)
        publicationManager.unsubscribe(batterySubscriber)
        listener = null
    }

}
