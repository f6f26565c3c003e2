/*
 * Runs an Android service that owns the Bluetooth connections for one remembered device and can be
 * both bound and started. Companion helpers build intents that carry an action and, where needed,
 * a device extra, and onStartCommand dispatches each action to connect, reconnect, open profiles
 * or disconnect. The address of the last requested device is kept in shared preferences so that
 * reconnect can find it again. onCreate starts a background handler thread, initialises
 * ConnectionHolder and registers a receiver whose listener forwards Bluetooth, audio, headset and
 * GAIA events to overridable hooks, and onDestroy undoes these steps.
 */
package jp.melvalia.lib.baristacore

import android.Manifest
import android.app.ActivityManager
import android.app.Notification
import android.app.Service
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils

import androidx.core.content.ContextCompat

import jp.melvalia.lib.baristacore.connections.ConnectionHolder
import jp.melvalia.lib.baristacore.connections.ConnectionStateReceiver
import jp.melvalia.lib.baristacore.utils.Utils

/**
 * Subclasses supply the foreground notification, and serviceClass must name the concrete subclass
 * so that the companion helpers can address it.
 */
abstract class BaristaService : Service() {
    private val binder: IBinder = LocalBinder()
    private var receiver: ConnectionStateReceiver? = null
    /**
     * Set to the result of the last start command, and checked in onStartCommand so that
     * startForeground is called only while no successful run is active.
     */
    private var isRunning: Boolean = false

    /**
     * Public so subclasses can post work off the main thread. It is null before onCreate and after
     * onDestroy, so callers must handle null.
     */
    @JvmField
    var backgroundHandler: Handler? = null
    private var backgroundHandlerThread: HandlerThread? = null

    /**
     * Used with the fixed notification id 1 whenever onStartCommand runs in background mode.
     */
    abstract fun getServiceNotification(): Notification

    override fun onCreate() {
        super.onCreate()
        Utils.LogDebug(TAG, "onCreate")

        // バックグラウンドHandlerを初期化
        val handlerThread = HandlerThread("BaristaServiceBackground")
        // The thread must be started before its looper is read, because HandlerThread.getLooper
        // returns null for a thread that is not alive.
        handlerThread.start()
        backgroundHandler = Handler(handlerThread.looper)
        backgroundHandlerThread = handlerThread

        // The holder is initialised before the receiver is registered, so listener callbacks such
        // as resetGAIA never run against an uninitialised holder.
        ConnectionHolder.init(applicationContext)

        // 接続状態変更を受け取るレシーバーを登録
        receiver = ConnectionStateReceiver(connectionStateListener).also {
            // From API 33 a dynamically registered receiver must state whether it is exported.
            // RECEIVER_EXPORTED lets broadcasts sent by other processes, such as the system
            // Bluetooth stack, reach it.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(
                    it,
                    ConnectionStateReceiver.getActionFilter(),
                    Context.RECEIVER_EXPORTED
                )
            } else {
                // Below API 33 the two-argument overload is used, because the export flag is not
                // required there.
                registerReceiver(it, ConnectionStateReceiver.getActionFilter())
            }
        }
    }

    override fun onUnbind(intent: Intent): Boolean {
        Utils.LogDebug(TAG, "onUnbind")
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        Utils.LogDebug(TAG, "onDestroy")
        // Teardown mirrors onCreate: the holder is released, the receiver is unregistered, then
        // the handler thread is stopped.
        ConnectionHolder.deinit()
        receiver?.also {
            unregisterReceiver(it)
            // Clearing the field means a second onDestroy skips unregisterReceiver instead of
            // calling it for a receiver that is no longer registered.
            receiver = null
        }

        // バックグラウンドハンドラーをクリーンアップ
        backgroundHandlerThread?.quitSafely()
        backgroundHandlerThread = null
        backgroundHandler = null

        super.onDestroy()
    }

    companion object {
        private const val TAG = "BaristaService"
        /**
         * Delay between an audio disconnect and the GAIA reset it triggers in
         * connectionStateListener.
         */
        private const val GAIA_RESET_DELAY_MS = 2000L
        const val ACTION_RECONNECT = "jp.melvalia.barista.ACTION_RECONNECT"
        const val ACTION_CONNECT = "jp.melvalia.barista.ACTION_CONNECT"
        const val ACTION_CONNECT_BASIC_PROFILES = "jp.melvalia.barista.ACTION_CONNECT_BASIC_PROFILES"
        const val ACTION_CONNECT_GAIA = "jp.melvalia.barista.ACTION_CONNECT_GAIA"
        const val ACTION_OPEN_BASIC_PROFILES = "jp.melvalia.barista.ACTION_OPEN_BASIC_PROFILES"
        const val ACTION_DISCONNECT = "jp.melvalia.barista.ACTION_DISCONNECT"
        const val EXTRA_BLUETOOTH_DEVICE = "jp.melvalia.barista.EXTRA_BLUETOOTH_DEVICE"

        /**
         * Must be set before any perform call, since createIntent builds an explicit intent from
         * it. isServiceWorking returns false while it is null, because no class name equals null.
         */
        @JvmField
        var serviceClass: Class<*>? = null

        /**
         * Scans ActivityManager.getRunningServices for a matching class name. On recent Android
         * versions that list holds only the caller's own services.
         */
        fun isServiceWorking(context: Context): Boolean {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningServices = am.getRunningServices(Int.MAX_VALUE)
            for (runningService in runningServices) {
                if (runningService.service.className == serviceClass?.name) return true
            }
            return false
        }

        /**
         * startForegroundService obliges the service to call startForeground soon after it starts.
         * onStartCommand makes that call when background mode is on.
         */
        private fun startService(context: Context, intent: Intent) {
            if (Barista.isBackgroundMode) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        private fun createIntent(context: Context): Intent {
            return Intent(context, serviceClass)
        }

        fun performActionConnect(context: Context, device: BluetoothDevice) {
            Utils.LogDebug(TAG, "performActionConnect")
            val intent = createIntent(context)
            intent.action = ACTION_CONNECT
            intent.putExtra(EXTRA_BLUETOOTH_DEVICE, device)
            startService(context, intent)
        }

        @Deprecated("")
        fun performActionConnectBasicProfiles(context: Context, device: BluetoothDevice) {
            Utils.LogDebug(TAG, "performActionConnectBasicProfiles")
            val intent = createIntent(context)
            intent.action = ACTION_CONNECT_BASIC_PROFILES
            intent.putExtra(EXTRA_BLUETOOTH_DEVICE, device)
            startService(context, intent)
        }

        fun performActionConnectGAIA(context: Context, device: BluetoothDevice) {
            Utils.LogDebug(TAG, "performActionConnectGAIA")
            val intent = createIntent(context)
            intent.action = ACTION_CONNECT_GAIA
            intent.putExtra(EXTRA_BLUETOOTH_DEVICE, device)
            startService(context, intent)
        }

        fun performActionOpenBasicProfiles(context: Context) {
            val intent = createIntent(context)
            intent.action = ACTION_OPEN_BASIC_PROFILES
            startService(context, intent)
        }

        fun performActionReconnect(context: Context) {
            Utils.LogDebug(TAG, "performActionReconnect")
            val intent = createIntent(context)
            intent.action = ACTION_RECONNECT
            startService(context, intent)
        }

        fun performActionDisconnect(context: Context) {
            Utils.LogDebug(TAG, "performActionDisconnect")
            val intent = createIntent(context)
            intent.action = ACTION_DISCONNECT
            startService(context, intent)
        }

        /**
         * Stopping is done by sending ACTION_DISCONNECT. disconnect always returns false, so
         * onStartCommand then calls the instance stop().
         */
        fun stop(context: Context) {
            performActionDisconnect(context)
        }
    }

    /**
     * No-op hooks called only from connectionStateListener. Subclasses override the ones they
     * need.
     */
    open fun onBluetoothEnabled() {}
    open fun onBluetoothDisabled() {}
    open fun onBluetoothAudioUnavailable(a2dp: BluetoothA2dp) {}
    open fun onBluetoothAudioAvailable(a2dp: BluetoothA2dp) {}
    open fun onBluetoothHeadsetUnavailable(headset: BluetoothHeadset) {}
    open fun onBluetoothHeadsetAvailable(headset: BluetoothHeadset) {}
    open fun onGaiaDisconnected(device: BluetoothDevice) {}
    open fun onGaiaConnected(device: BluetoothDevice) {}
    open fun onGaiaSessionOpened() {}
    open fun onBluetoothAudioConnected(device: BluetoothDevice) {}
    open fun onBluetoothAudioDisconnected(device: BluetoothDevice) {}
    open fun onBluetoothAudioStartPlaying(device: BluetoothDevice) {}
    open fun onBluetoothAudioStopPlaying(device: BluetoothDevice) {}
    open fun onBluetoothHeadsetConnected(device: BluetoothDevice) {}
    open fun onBluetoothHeadsetDisconnected(device: BluetoothDevice) {}
    open fun onBluetoothHeadsetSessionOpened(device: BluetoothDevice) {}
    open fun onBluetoothHeadsetSessionClosed(device: BluetoothDevice) {}

    override fun onBind(intent: Intent): IBinder? {
        Utils.LogDebug(TAG, "onBind")
        return binder
    }

    /**
     * Hands in-process clients the service instance directly, so they can call connect, disconnect
     * and the other methods without intents.
     */
    inner class LocalBinder : Binder() {
        val service: BaristaService
            get() = this@BaristaService
    }

    /**
     * Reads the stored address and passes it, possibly null, to the BR/EDR connection for
     * resolution. Returns null when that connection is absent.
     */
    fun getDevice(): BluetoothDevice? {
        val address = getSharedPreferences("Barista", Context.MODE_PRIVATE)
            .getString("BluetoothDeviceAddress", null)
        return ConnectionHolder.bredrConnection?.getBluetoothDevice(address)
    }

    /**
     * apply writes to disk asynchronously, but the in-memory preferences change at once, so a
     * getDevice call that follows sees the new address.
     */
    fun setDevice(device: BluetoothDevice) {
        getSharedPreferences("Barista", Context.MODE_PRIVATE)
            .edit()
            .putString("BluetoothDeviceAddress", device.address)
            .apply()
    }

    fun deleteDevice() {
        getSharedPreferences("Barista", Context.MODE_PRIVATE)
            .edit()
            .remove("BluetoothDeviceAddress")
            .apply()
    }

    /**
     * The device is saved before any connection attempt, so reconnect can reuse it even if this
     * attempt fails. openBasicProfiles always returns true, so the result is decided by
     * connectGaia.
     */
    fun connect(device: BluetoothDevice): Boolean {
        setDevice(device)
        return openBasicProfiles() && connectGaia(device)
    }

    /**
     * Returns connect's result when a stored device resolves, and false otherwise. For example,
     * after disconnect has deleted the address, getDevice returns null, the also block is skipped,
     * let yields false, and onStartCommand stops the service.
     */
    fun reconnect(): Boolean {
        return getDevice()?.also {
            return connect(it)
        }.let {
            false
        }
    }

    @Deprecated("")
    fun connectBasicProfile(device: BluetoothDevice): Boolean {
        // Returns true once openToConnect has been called, and false only when there is no BR/EDR
        // connection.
        return ConnectionHolder.bredrConnection?.let {
            it.openToConnect(device)
            return true
        } ?: let {
            false
        }
    }

    /**
     * True means only that the connect request was issued. Completion is reported later through
     * onGaiaConnected.
     */
    fun connectGaia(device: BluetoothDevice): Boolean {
        Utils.LogDebug(TAG, "connectGaia")
        return ConnectionHolder.gaiaConnection?.let {
            it.connect(device)
            return true
        } ?: let {
            false
        }
    }

    /**
     * Opens the profiles only when Bluetooth is enabled and no audio device is connected. Every
     * branch returns true, including the one with no connection, so this step never makes connect
     * fail.
     */
    fun openBasicProfiles(): Boolean {
        return ConnectionHolder.bredrConnection?.let {
            if (it.isEnabled && !it.isAudioDeviceConnected) {
                it.open()
                return true
            }
            return true
        } ?: let {
            true
        }
    }

    /**
     * The address is deleted first, so a later reconnect finds nothing, including a sticky restart
     * that delivers a null intent. The method always returns false, which makes onStartCommand
     * stop the service.
     */
    fun disconnect(): Boolean {
        deleteDevice()
        return ConnectionHolder.gaiaConnection?.let {
            it.disconnect()
            return false
        } ?: let {
            false
        }
    }

    /**
     * isRunning is cleared so that the next start command calls startForeground again.
     */
    fun stop() {
        if (Barista.isBackgroundMode) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        }
        stopSelf()
        isRunning = false
    }

    /**
     * A null intent, which a sticky restart can deliver, and an unrecognised action both fall back
     * to reconnect. The boolean result selects START_STICKY or START_NOT_STICKY.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        var success = intent?.let { startIntent ->
            when {
                TextUtils.equals(startIntent.action, ACTION_RECONNECT) -> {
                    reconnect()
                }

                TextUtils.equals(startIntent.action, ACTION_CONNECT) -> {
                    // The typed getParcelableExtra overload exists only from API 33. A missing
                    // device extra yields false in either branch.
                    if (Build.VERSION.SDK_INT >= 33) {
                        startIntent.getParcelableExtra(EXTRA_BLUETOOTH_DEVICE, BluetoothDevice::class.java)
                            ?.let { device -> connect(device) } ?: false
                    } else {
                        startIntent.getParcelableExtra<BluetoothDevice>(EXTRA_BLUETOOTH_DEVICE)
                            ?.let { device -> connect(device) } ?: false
                    }
                }

                TextUtils.equals(startIntent.action, ACTION_CONNECT_GAIA) -> {
                    if (Build.VERSION.SDK_INT >= 33) {
                        startIntent.getParcelableExtra(EXTRA_BLUETOOTH_DEVICE, BluetoothDevice::class.java)
                            ?.let { device -> connectGaia(device) } ?: false
                    } else {
                        startIntent.getParcelableExtra<BluetoothDevice>(EXTRA_BLUETOOTH_DEVICE)
                            ?.let { device -> connectGaia(device) } ?: false
                    }
                }

                TextUtils.equals(startIntent.action, ACTION_OPEN_BASIC_PROFILES) -> {
                    openBasicProfiles()
                }

                TextUtils.equals(startIntent.action, ACTION_CONNECT_BASIC_PROFILES) -> {
                    if (Build.VERSION.SDK_INT >= 33) {
                        startIntent.getParcelableExtra(EXTRA_BLUETOOTH_DEVICE, BluetoothDevice::class.java)
                            ?.let { device -> connectBasicProfile(device) } ?: false
                    } else {
                        startIntent.getParcelableExtra<BluetoothDevice>(EXTRA_BLUETOOTH_DEVICE)
                            ?.let { device -> connectBasicProfile(device) } ?: false
                    }
                }

                TextUtils.equals(startIntent.action, ACTION_DISCONNECT) -> {
                    disconnect()
                }

                else -> {
                    reconnect()
                }
            }
        } ?: let {
            reconnect()
        }
        // This block runs before the success check, so in background mode a failed start still
        // enters the foreground briefly before stop removes it.
        if (Barista.isBackgroundMode && !isRunning) {
            // From API 34 the BLUETOOTH_CONNECT permission is checked before startForeground.
            // Without the permission the call is skipped, and the start counts as failed so the
            // service stops instead of running unpromoted.
            if (Build.VERSION.SDK_INT >= 34) {
                // Android 14以上では権限チェック後にForeground Service開始
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                    == PackageManager.PERMISSION_GRANTED) {
                    // The fixed id 1 means that repeated calls replace the same notification
                    // rather than adding new ones.
                    startForeground(1, getServiceNotification())
                } else {
                    Utils.LogDebug(TAG, "Cannot start foreground service: BLUETOOTH_CONNECT permission not granted")
                    success = false
                }
            } else {
                startForeground(1, getServiceNotification())
            }
        }
        if (success == false) {
            stop()
        }
        // For example, a successful connect sets this to true, so a following ACTION_RECONNECT
        // skips startForeground, while a failed one leaves it false after stop.
        isRunning = success
        return if (success) {
            START_STICKY
        } else {
            START_NOT_STICKY
        }

    }

    /**
     * Bridges receiver callbacks to the service's hooks, adding GAIA resets on Bluetooth enable
     * and on audio disconnect.
     */
    private val connectionStateListener: ConnectionStateReceiver.Listener =
        object : ConnectionStateReceiver.Listener {
            override fun onBluetoothEnabled() {
                // GAIA is reset before the subclass hook runs whenever Bluetooth is turned on.
                ConnectionHolder.resetGAIA()
                this@BaristaService.onBluetoothEnabled()
            }

            override fun onBluetoothDisabled() {
                this@BaristaService.onBluetoothDisabled()
            }

            override fun onBluetoothAudioUnavailable(a2dp: BluetoothA2dp) {
                this@BaristaService.onBluetoothAudioUnavailable(a2dp)
            }

            override fun onBluetoothAudioAvailable(a2dp: BluetoothA2dp) {
                this@BaristaService.onBluetoothAudioAvailable(a2dp)
            }

            override fun onBluetoothAudioConnected(device: BluetoothDevice) {
                this@BaristaService.onBluetoothAudioConnected(device)
            }

            override fun onBluetoothAudioDisconnected(device: BluetoothDevice) {
                this@BaristaService.onBluetoothAudioDisconnected(device)
                // Bluetooth audio切断後、2秒待ってからGAIAをリセットする
                val resetGaia = Runnable {
                    try {
                        ConnectionHolder.resetGAIA()
                    } catch (e: Exception) {
                        Utils.LogError(TAG, "Error resetting GAIA: ${e.message}")
                    }
                }
                // Falls back to the main looper only when backgroundHandler is null, for example
                // after onDestroy. A false return from postDelayed on a quitting looper does not
                // trigger the fallback.
                backgroundHandler?.postDelayed(resetGaia, GAIA_RESET_DELAY_MS)
                    ?: Handler(Looper.getMainLooper()).postDelayed(resetGaia, GAIA_RESET_DELAY_MS)
            }

            override fun onBluetoothAudioStartPlaying(device: BluetoothDevice) {
                this@BaristaService.onBluetoothAudioStartPlaying(device)
            }

            override fun onBluetoothAudioStopPlaying(device: BluetoothDevice) {
                this@BaristaService.onBluetoothAudioStopPlaying(device)
            }

            override fun onBluetoothHeadsetUnavailable(headset: BluetoothHeadset) {
                this@BaristaService.onBluetoothHeadsetUnavailable(headset)
            }

            override fun onBluetoothHeadsetAvailable(headset: BluetoothHeadset) {
                this@BaristaService.onBluetoothHeadsetAvailable(headset)
            }

            override fun onBluetoothHeadsetConnected(device: BluetoothDevice) {
                this@BaristaService.onBluetoothHeadsetConnected(device)
            }

            override fun onBluetoothHeadsetDisconnected(device: BluetoothDevice) {
                this@BaristaService.onBluetoothHeadsetDisconnected(device)
            }

            override fun onBluetoothHeadsetSessionOpened(device: BluetoothDevice) {
                this@BaristaService.onBluetoothHeadsetSessionOpened(device)
            }

            override fun onBluetoothHeadsetSessionClosed(device: BluetoothDevice) {
                this@BaristaService.onBluetoothHeadsetSessionClosed(device)
            }

            // GAIA connection events are forwarded unchanged to the matching hooks.
            override fun onGaiaConnected(device: BluetoothDevice) {
                this@BaristaService.onGaiaConnected(device)
            }

            override fun onGaiaDisconnected(device: BluetoothDevice) {
                this@BaristaService.onGaiaDisconnected(device)
            }

            override fun onGaiaSessionOpened() {
                this@BaristaService.onGaiaSessionOpened()
            }
        }
}
