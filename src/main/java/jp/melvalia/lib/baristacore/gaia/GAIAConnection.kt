/*
 * Wraps the GAIA client service so callers can activate it, connect, disconnect or reconnect one
 * Bluetooth device, and learn of changes through app broadcasts. activate must come first: it
 * prepares the service, subscribes to its connection and device-information publications, and
 * builds one adapter per feature enabled on the Barista instance; deactivate undoes all of this,
 * and connect and reconnect do nothing while inactive. Requests are posted to the main looper,
 * while results arrive through the subscribers, which feed onConnectionStateChanged. The device
 * and state fields are shared among these paths and guarded by lock, and a GAIA version report
 * after connecting marks the session as opened.
 */
package jp.melvalia.lib.baristacore.gaia

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.BluetoothStatus
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.ConnectionState
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.Link
import com.qualcomm.qti.gaiaclient.core.data.DeviceInfo
import com.qualcomm.qti.gaiaclient.core.data.Reason
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.ConnectionSubscriber
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.DeviceInformationSubscriber
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import com.qualcomm.qti.gaiaclient.core.requests.core.RequestListener
import com.qualcomm.qti.gaiaclient.core.requests.qtil.ConnectionRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.DisconnectionRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.ReconnectionRequest
import com.qualcomm.qti.gaiaclient.core.utils.BluetoothUtils

import jp.melvalia.lib.baristacore.Barista
import jp.melvalia.lib.baristacore.utils.Utils

/**
 * Connection Controller.
 */
class GAIAConnection(val context: Context) {

    /**
     * Guards the active flag, the device fields, preStatus and the adapter references against
     * concurrent use by callers and by the publication callbacks.
     */
    private val lock = Object()

    /**
     * Main-looper handler on which every request is executed and the delayed session broadcast is
     * posted; deactivate clears its pending callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Last state passed to onConnectionStateChanged, or DISCONNECTED after deactivate; it decides
     * whether the next change is broadcast.
     */
    var preStatus = State.DISCONNECTED

    /**
     * Connected Device
     */
    var connectedDevice: BluetoothDevice? = null
        /**
         * Set only inside this class: to the target device when the state becomes CONNECTED, and
         * to null on any other state, on a failed request, on disconnect and on deactivate.
         */
        private set

    /**
     * Target Device
     */
    private var targetDevice: BluetoothDevice? = null

    /**
     * Is Session Opened
     */
    var isSessionOpened = false

    /**
     * Each adapter getter returns null until activate has built that feature's adapter, and again
     * after deactivate.
     */
    var basicAdapter: GAIABasicAdapter? = null

    var upgradeAdapter: GAIAUpgradeAdapter? = null

    var equalizerAdapter: GAIAEqualizerAdapter? = null

    var vendorAdapter: GAIAVendorAdapter? = null

    var ancAdapter: GAIAANCAdapter? = null

    /**
     * Set by activate from the client service and cleared by deactivate; a request posted while it
     * is null is skipped by the safe call.
     */
    private var requestManager: RequestManager? = null
    private var publicationManager: PublicationManager? = null
    /**
     * Makes activate and deactivate idempotent: a second call in the same state returns at once.
     */
    private var isActive = false

    /**
     * GAIA Connection State
     */
    enum class State(val value: Int) {
        DISCONNECTED(0),
        CONNECTING(1),
        CONNECTED(2),
        DISCONNECTING(3);

        companion object {
            /**
             * Maps the library's connection state one-to-one onto this enum; the when is an
             * exhaustive expression, so every library state must have a branch.
             */
            fun from(state: ConnectionState): State {
                return when (state) {
                    ConnectionState.CONNECTED -> CONNECTED
                    ConnectionState.CONNECTING -> CONNECTING
                    ConnectionState.DISCONNECTED -> DISCONNECTED
                    ConnectionState.DISCONNECTING -> DISCONNECTING
                }
            }
        }
    }

    companion object {
        /**
         * Broadcast on every reported change of state; the state
         * extra holds State.value and the device travels under BluetoothDevice.EXTRA_DEVICE.
         */
        const val ACTION_CONNECTION_STATE_CHANGED =
            "jp.melvalia.lib.baristacore.gaia.action.CONNECTION_STATE_CHANGED"
        const val EXTRA_CONNECTION_STATE =
            "jp.melvalia.lib.baristacore.gaia.extra.CONNECTION_STATE"

        /**
         * Sent once per session, shortly after the device reports its GAIA version; the extra
         * carries STATE_SESSION_OPENED's value, 1.
         */
        const val ACTION_SESSION_STATE_CHANGED =
            "jp.melvalia.lib.baristacore.gaia.action.SESSION_STATE_CHANGED"
        const val EXTRA_SESSION_STATE =
            "jp.melvalia.lib.baristacore.gaia.extra.SESSION_STATE"

        const val STATE_SESSION_OPENED = 1

        private val TAG = GAIAConnection::class.simpleName

        /**
         * Reverse of State.value for receivers of the broadcast; for example, stateOf(2) gives
         * CONNECTED and stateOf(7) gives null.
         */
        fun stateOf(value: Int): State? {
            State.values().forEach { state ->
                if (state.value == value) {
                    return state
                }
            }
            return null
        }
    }

    /**
     * Activate Connection Controller
     */
    @Synchronized
    fun activate() {
        synchronized(lock) {
            if (isActive) return
            else isActive = true

            Utils.LogDebug(TAG, "activate")
            // The service is prepared before its managers are fetched, so the managers below come
            // from a prepared service.
            GaiaClientService.prepare(context)

            requestManager = GaiaClientService.getRequestManager()
            // While subscribed, state changes and GAIA version reports reach this class for as
            // long as it is active.
            publicationManager = GaiaClientService.getPublicationManager().apply {
                subscribe(connectionSubscriber)
                subscribe(deviceInfoSubscriber)
            }

            // If no Barista instance exists, no adapter is built and the getters keep returning
            // null. Each adapter is created only for a feature the features map holds, and is
            // prepared with that map's value.
            Barista.instance()
                ?.apply {
                    this.features?.get(Barista.Features.BASICS)?.let{
                        basicAdapter = GAIABasicAdapter(context, requestManager!!, publicationManager!!)
                            .apply { prepare(it) }
                    }
                    this.features?.get(Barista.Features.UPGRADE)?.let{
                        upgradeAdapter = GAIAUpgradeAdapter(context, requestManager!!, publicationManager!!)
                            .apply { prepare(it) }
                    }
                    this.features?.get(Barista.Features.EQUALIZER)?.let{
                        equalizerAdapter = GAIAEqualizerAdapter(context, requestManager!!, publicationManager!!)
                            .apply { prepare(it) }
                    }
                    // The vendor adapter also needs vendorId from Barista.setVendorExtension;
                    // without it activate undoes what it built and throws IllegalStateException,
                    // so a later activate builds everything again.
                    this.features?.get(Barista.Features.VENDOR)?.let{
                        val vendor = vendorId ?: run {
                            deactivate()
                            throw IllegalStateException("Not called Barista.setVendorExtension")
                        }
                        vendorAdapter = GAIAVendorAdapter(context, requestManager!!, publicationManager!!)
                            .apply {
                                prepare(it)
                                setVendor(vendor)
                            }
                    }
                    this.features?.get(Barista.Features.ANC)?.let{
                        ancAdapter = GAIAANCAdapter(context, requestManager!!, publicationManager!!)
                            .apply { prepare(it) }
                    }
                }
        }

    }
    /**
     * Listener for the connection request only; success is reported through connectionSubscriber
     * instead, so only onError changes state here.
     */
    private val connectionListener: RequestListener<Void?, Void?, BluetoothStatus> =
        object : RequestListener<Void?, Void?, BluetoothStatus> {
            override fun onComplete(value: Void?) {
                Utils.LogDebug(TAG, "ConnectRequest onComplete")
            }

            override fun onError(error: BluetoothStatus) {
                Utils.LogError(TAG, "ConnectRequest onError")
                synchronized(lock) {
                    // Both devices are cleared first, so onConnectionStateChanged finds no target
                    // device and only resets the session flag and preStatus, sending no broadcast.
                    connectedDevice = null
                    targetDevice = null
                }

                onConnectionStateChanged(null, State.DISCONNECTED)
            }

            override fun onProgress(progress: Void?) {
                Utils.LogDebug(TAG, "ConnectRequest onProgress")
            }
        }

    private fun onConnectionStateChanged(link: Link?, state: State) {
        synchronized(lock) {
            Log.d(TAG, "onConnectionStateChanged preState:$preStatus State:$state")
            // When no target device is set but a link is given, the target is resolved from the
            // link's Bluetooth address; without an adapter it stays null.
            if (targetDevice == null && link != null) {
                val bluetoothAdapter =
                    BluetoothUtils.getBluetoothAdapter(context)
                if (bluetoothAdapter == null) {
                    Log.d(
                        TAG,
                        "onConnectionStateChanged BluetoothAdapter is null."
                    )
                } else {
                    Log.d(
                        TAG,
                        "onConnectionStateChanged find device"
                    )
                    targetDevice = BluetoothUtils.findBluetoothDevice(
                        bluetoothAdapter, link.bluetoothAddress
                    )
                }
            }

            // With no target device the change updates only the session flag and preStatus.
            // Example: CONNECTING then CONNECTED broadcast the values 1 and 2; DISCONNECTING and
            // DISCONNECTED after them broadcast 3 and 0, and a repeated state is not broadcast
            // again.
            targetDevice?.let { device ->
                connectedDevice = if (state == State.CONNECTED) device else null
                // no broadcast when the state repeats
                if (preStatus != state) {
                    Intent(ACTION_CONNECTION_STATE_CHANGED)
                        .putExtra(EXTRA_CONNECTION_STATE, state.value)
                        .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                        .let { intent ->
                            context.sendBroadcast(intent)
                        }
                }
            }

            // Resetting after the broadcast lets the DISCONNECTED intent still carry the device,
            // and the next connection starts with no target and no open session.
            if (state == State.DISCONNECTED) {
                isSessionOpened = false
                connectedDevice = null
                targetDevice = null
            }
            // Recorded last so the broadcast check above compares against the previous state.
            preStatus = state
        }
    }

    /**
     * Deactivate Connection Controller
     */
    @Synchronized
    fun deactivate() {
        synchronized(lock) {
            if (!isActive) return
            else isActive = false

            Utils.LogDebug(TAG, "deactivate")
            isSessionOpened = false
            requestManager = null

            // Unsubscribing before the service is released stops further callbacks into this
            // object.
            publicationManager?.let{
                it.unsubscribe(deviceInfoSubscriber)
                it.unsubscribe(connectionSubscriber)
            }
            publicationManager = null

            GaiaClientService.release(context)

            // Each adapter is released and dropped, so a later activate builds fresh ones against
            // the new managers.
            basicAdapter?.release()
            basicAdapter = null

            upgradeAdapter?.release()
            upgradeAdapter = null

            equalizerAdapter?.release()
            equalizerAdapter = null

            vendorAdapter?.release()
            vendorAdapter = null

            ancAdapter?.release()
            ancAdapter = null

            connectedDevice = null
            targetDevice = null
            preStatus = State.DISCONNECTED
            // Queued requests and a pending session broadcast are discarded, so none of them runs
            // after deactivation.
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Connect Bluetooth Device
     */
    fun connect(device: BluetoothDevice) {
        Utils.LogDebug(TAG, "connect")
        synchronized(lock) {
            if (!isActive) {
                Utils.LogWarn(TAG, "Not activated")
                return
            }

            // Connecting to the device already connected is ignored; for a different device, a
            // disconnect of the current one is posted before the new connection request, and the
            // main looper runs them in that order.
            val current = connectedDevice
            connectedDevice?.let {
                if (it == device) {
                    Utils.LogWarn(TAG, "already the device (${device.address}) connected")
                    return
                } else {
                    Utils.LogWarn(
                        TAG,
                        "already other device (${device.address}) connected," +
                                "we try to disconnect current connected device"
                    )
                    disconnect()
                }
            }
            // A repeated request for the pending target returns early; a different target simply
            // replaces it. A connected device stays the target, so its link's DISCONNECTED still
            // goes out with it; the new link's states then find their target by its address.
            if (targetDevice == device) {
                Utils.LogDebug(TAG, "already requested")
                return
            } else targetDevice?.let {
                Utils.LogWarn(TAG, "target device changed ${it.address} to ${device.address})")
            }

            if (current == null) targetDevice = device
            // The posted block captures device rather than reading targetDevice, so the request
            // uses this call's device even if the target changes before it runs.
            handler.post {
                requestManager?.execute(
                    context,
                    ConnectionRequest(device.address, connectionListener))
            }
        }
    }

    /**
     * Disconnect Bluetooth Device
     */
    fun disconnect() {
        // Only connectedDevice is cleared here; targetDevice stays until a DISCONNECTED state
        // arrives, so that change can still be broadcast with the device.
        connectedDevice = null
        handler.post {
            requestManager?.execute(context, DisconnectionRequest())
        }
    }

    /**
     * Reconnect Bluetooth Device
     */
    fun reconnect() {
        Utils.LogDebug(TAG, "reconnect")
        synchronized(lock) {
            if (!isActive) {
                Utils.LogWarn(TAG, "Not activated")
                return
            }
            // Reconnection needs a known target; the request itself carries no address.
            if (targetDevice == null) {
                Utils.LogDebug(TAG, "[reconnect] no connected device")
                return
            }
            handler.post {
                requestManager?.execute(context, ReconnectionRequest())
            }
        }
    }

    /**
     * Reset Connection Controller state
     */
    fun reset() {
        // During an upgrade the connection is kept and only reconnected, with the session flag
        // cleared so the next GAIA version report reopens the session and broadcasts again;
        // otherwise the whole controller is rebuilt, which clears the devices and the adapters.
        upgradeAdapter?.let {
            if (it.isUpgrading) {
                isSessionOpened = false
                reconnect()
                return
            }
        }
        deactivate()
        activate()
    }

    private val connectionSubscriber = object : ConnectionSubscriber {
        // Null states are ignored; every other state goes through the shared handler with its
        // link.
        override fun onConnectionStateChanged(link: Link, state: ConnectionState?) {
            Utils.LogDebug(TAG, "onConnectionStateChanged: $state")
            state?.let {
                this@GAIAConnection.onConnectionStateChanged(link, State.from(it))
            }
        }

        // Errors are treated as DISCONNECTED, which also clears the devices and the session flag.
        override fun onConnectionError(link: Link, reason: BluetoothStatus) {
            Utils.LogError(TAG, "onConnectionError: $reason")
            this@GAIAConnection.onConnectionStateChanged(link, State.DISCONNECTED)
        }
    }

    private val deviceInfoSubscriber = object : DeviceInformationSubscriber {
        // Always sends STATE_SESSION_OPENED.
        private fun sendSessionStateBroadcast(device: BluetoothDevice) {
            Intent(ACTION_SESSION_STATE_CHANGED)
                .putExtra(EXTRA_SESSION_STATE, STATE_SESSION_OPENED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .let { intent ->
                    context.sendBroadcast(intent)
                }
        }

        override fun onInfo(info: DeviceInfo, value: Any) {
            when (info) {
                DeviceInfo.GAIA_VERSION -> {
                    Utils.LogDebug(TAG, "onInfo GAIA_VERSION")
                    // The flag is set at once, so repeated version reports in one session send one
                    // broadcast; the broadcast follows 500 milliseconds later, and deactivate
                    // cancels it if it is still pending. Nothing happens without a target device.
                    if (!isSessionOpened) targetDevice?.let { device ->
                        isSessionOpened = true
                        handler.postDelayed({ sendSessionStateBroadcast(device) }, 500)
                    }
                }
                // Other information values are accepted without any action.
                DeviceInfo.VARIANT_NAME,
                DeviceInfo.PRODUCT_ID,
                DeviceInfo.APPLICATION_VERSION,
                DeviceInfo.SERIAL_NUMBER -> Unit
            }
        }

        // Errors for every information value are ignored, so the session stays unopened if the
        // GAIA version cannot be read.
        override fun onError(info: DeviceInfo, reason: Reason) {
            when (info) {
                DeviceInfo.GAIA_VERSION,
                DeviceInfo.VARIANT_NAME,
                DeviceInfo.PRODUCT_ID,
                DeviceInfo.APPLICATION_VERSION,
                DeviceInfo.SERIAL_NUMBER -> Unit
            }
        }
    }
}
