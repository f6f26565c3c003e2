/*
 * Bridges Bluetooth and GAIA callbacks from BaristaService into shared app state by pushing values
 * into ComponentRegistry.connection streams and updating ComponentRegistry.deviceInfo. An audio
 * connection is the main entry point. It waits for ContextHelper using bounded, per-address
 * delayed retries, filters by detected model, then opens GAIA through checkAndConnectGaia. Once
 * the GAIA session opens, the device info is filled and the Barista and BaristaZeeny subscriptions
 * start in a fixed order. Headset disconnects go to a single-thread executor, which onDestroy
 * drains before shutting down.
 */
package jp.melvalia.Zeeny.service

import app.device.ComponentRegistry
import app.util.DeviceHelper
import app.device.listeners.BluetoothAudioRunnable
import app.device.listeners.ListenerTaskRunnable
import app.events.DeviceEvent
import app.notification.ServiceNotificationType
import app.util.Flowable as ContextHelper

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.firebase.analytics.FirebaseAnalytics

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import jp.melvalia.Zeeny.MainActivity
import jp.melvalia.Zeeny.R
import jp.melvalia.lib.baristacore.Barista
import jp.melvalia.lib.baristacore.BaristaService
import jp.melvalia.lib.baristazeeny.BaristaZeeny

import kotlin.UninitializedPropertyAccessException

/**
 * Speaker デバイスの監視サービス。
 */
@Suppress("unused")
internal class DeviceListenerService : BaristaService() {

    /**
     * Scheduled attempts per device address. An entry exists only while retries are pending and is
     * removed on success, on giving up, or on any other exception.
     */
    private val retryCounts = mutableMapOf<String, Int>()
    /**
     * With 5, a device is rescheduled at most five times, and the sixth failed check removes its
     * entry.
     */
    private val maxRetries = 5
    /**
     * Attempt n, counting from 1, waits retryDelayMs * n, so the delays are 200, 400, 600, 800 and
     * 1000 ms.
     */
    private val retryDelayMs = 200L
    private val handler = Handler(Looper.getMainLooper())
    /**
     * With a single worker, disconnect tasks run one at a time in submission order.
     */
    private val executor = Executors.newSingleThreadExecutor()
    @Volatile
    var lastDisconnectedAddress: String? = null

    override fun onGaiaConnected(device: BluetoothDevice) {
        Log.i(TAG, "onGaiaConnected")

        // The device info is filled from this device only when no address is stored yet, so an
        // existing entry is not overwritten here.
        with(ComponentRegistry.deviceInfo) {
            if (deviceAddress.get().isNullOrEmpty()) {
                updateFromDevice(device)
            }
        }

        ComponentRegistry.connection.deviceGaia.onNext(DeviceEvent(device))
    }

    override fun onGaiaDisconnected(device: BluetoothDevice) {
        Log.i(TAG, "onGaiaDisconnected")

        // Publishes the device, marks the session closed and resets productId to 0, then cancels
        // notification id 1.
        with(ComponentRegistry.connection) {
            deviceGaia.onNext(DeviceEvent(device))
            sessionOpen.set(false)
            ComponentRegistry.deviceInfo.productId.set(0)
            val notificationManager = this@DeviceListenerService.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            notificationManager.cancel(1)
        }
    }

    /**
     * The title is the stored device name, or empty when it is null or blank. Tapping the
     * notification brings MainActivity forward as single-top.
     */
    override fun getServiceNotification(): Notification {
        return with(ComponentRegistry.deviceInfo) {

            val context = applicationContext
            val name = deviceName.get().orEmpty().ifBlank { "" }
            val text = context.getString(R.string.notification_battery_title)
            val nm = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val actions = mutableListOf<NotificationCompat.Action>()

            val builder = NotificationCompat.Builder(
                context, ServiceNotificationType.CONNECTION.channelId(context)
            )
            builder.setSmallIcon(2131165366)
            builder.setContentTitle(name)
            builder.setContentText(text)
            val intent = Intent(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
            val pendingIntent = PendingIntent.getActivity(
                context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            builder.setContentIntent(pendingIntent)
            builder.setAutoCancel(true)
            for (action in actions) {
                builder.addAction(action)
            }
            builder.build()
        }
    }

    override fun onBluetoothEnabled() {
        Log.i(TAG, "onBluetoothEnabled")
        ComponentRegistry.connection.bluetoothEnabled.onNext(true)
    }

    override fun onBluetoothDisabled() {
        Log.i(TAG, "onBluetoothDisabled")
        ComponentRegistry.connection.bluetoothEnabled.onNext(false)
    }

    /**
     * If audio is already connected when A2DP becomes available, this is handled like a fresh
     * audio connection; otherwise the basic profiles are opened.
     */
    override fun onBluetoothAudioAvailable(a2dp: BluetoothA2dp) {
        Log.i(TAG, "onBluetoothAudioAvailable")
        val device = Barista.bluetooth.audioConnectedDevice
        if (device == null) {
            openBasicProfiles()
        } else {
            onBluetoothAudioConnected(device)
        }
    }

    /**
     * GAIA is skipped entirely during an upgrade. A different, previously connected GAIA device is
     * disconnected first, so only one stays linked.
     */
    internal fun checkAndConnectGaia(device: BluetoothDevice) {

        Log.i(TAG, "checkAndConnectGAIA")

        // Do not connect to the GAIA protocol in Zeeny Update mode.
        if (Barista.upgrade.isUpgrading) {
            Log.i(TAG, "Updating now")
            return
        }

        // Check previous Zeeny device existance.
        val oldGaia = Barista.connectedGaiaDevice
        if (oldGaia != null && oldGaia != device) {
            Log.i(TAG, "disconnect old device since new device is connected.")
            Barista.disconnect(applicationContext)
        }

        Log.d(TAG, "checkAndConnectGAIA gaia start")
        if (Barista.isBackgroundMode) {
            connect(device)
        } else {
            connectGaia(device)
        }
    }

    override fun onBluetoothAudioConnected(device: BluetoothDevice) {
        Log.i(TAG, "onBluetoothAudioConnected called with device: ${device.name}")

        // The address keys the retry map. Devices without an address share the "unknown" key and
        // therefore one retry budget.
        val deviceAddress = device.address ?: "unknown"

        try {
            // ContextHelper が初期化されているか確認
            if (!ContextHelper.isInitialized()) {
                val retryCount = retryCounts.getOrDefault(deviceAddress, 0)
                if (retryCount < maxRetries) {
                    Log.w(TAG, "ContextHelper not initialized, retrying ($retryCount/$maxRetries) for device: ${device.name}")
                    retryCounts[deviceAddress] = retryCount + 1
                    handler.postDelayed(
                        BluetoothAudioRunnable(this, device, 0),
                        retryDelayMs * (retryCount + 1)
                    )
                } else {
                    Log.e(TAG, "ContextHelper not initialized after $maxRetries retries, giving up for device: ${device.name}")
                    retryCounts.remove(deviceAddress)
                }
                return
            }

            // Success clears the counter, so a later reconnect starts its retry budget from zero.
            retryCounts.remove(deviceAddress)

            // Only models whose enum ordinal falls in 1..10 are handled; any other ordinal is only
            // logged.
            when (DeviceHelper.detectModel(device).ordinal) {
                // 対応モデル
                in 1..10 -> {
                    checkAndConnectGaia(device)
                    ComponentRegistry.deviceInfo.updateFromDevice(device)
                    ComponentRegistry.connection.bluetoothAudioConnection.onNext(DeviceEvent(25))
                }

                else -> {
                    Log.d(TAG, "not support device is connected")
                }
            }
        } catch (e: UninitializedPropertyAccessException) {
            Log.e(TAG, "Context not initialized yet", e)
            val retryCount = retryCounts.getOrDefault(deviceAddress, 0)
            if (retryCount < maxRetries) {
                retryCounts[deviceAddress] = retryCount + 1
                handler.postDelayed(
                    BluetoothAudioRunnable(this, device, 1),
                    retryDelayMs * (retryCount + 1)
                )
            } else {
                Log.e(TAG, "Max retry count reached for UninitializedPropertyAccessException")
                retryCounts.remove(deviceAddress)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error in onBluetoothAudioConnected", e)
            retryCounts.remove(deviceAddress)
        }
    }

    /**
     * Publishes the disconnected device, then closes the link. Background mode uses
     * Barista.disconnect; otherwise the service's own disconnect is used.
     */
    override fun onBluetoothAudioDisconnected(device: BluetoothDevice) {
        Log.i(TAG, "onBluetoothAudioDisconnected")
        ComponentRegistry.connection.bluetoothAudioConnection.onNext(DeviceEvent(device))

        if (Barista.isBackgroundMode) {
            Barista.disconnect(applicationContext)
        } else {
            disconnect()
        }
    }

    override fun onBluetoothHeadsetConnected(device: BluetoothDevice) {
        Log.i(TAG, "onBluetoothHeadsetConnected")
        // On Android 12 and later, the method returns without touching any state unless both
        // BLUETOOTH_CONNECT and BLUETOOTH_SCAN are granted. Reading device.name needs
        // BLUETOOTH_CONNECT there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(
                    this, android.Manifest.permission.BLUETOOTH_CONNECT
                ) != android.content.pm.PackageManager.PERMISSION_GRANTED ||
                androidx.core.content.ContextCompat.checkSelfPermission(
                    this, android.Manifest.permission.BLUETOOTH_SCAN
                ) != android.content.pm.PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
        }
        // 接続成功時に追尾デバイスをクリアする。
        lastDisconnectedAddress = null
        device.name?.let { name ->
            val bundle = Bundle().apply { putString("device_name", name) }
            FirebaseAnalytics.getInstance(applicationContext).logEvent("bt_connected", bundle)
        }

        ComponentRegistry.deviceInfo.updateFromDevice(device)

        ComponentRegistry.connection.bluetoothAudioDestination.onNext(DeviceEvent(25))
    }

    /**
     * The address is recorded immediately, while the task itself runs later on the executor
     * thread.
     */
    override fun onBluetoothHeadsetDisconnected(device: BluetoothDevice) {
        Log.i(TAG, "onBluetoothHeadsetDisconnected")
        val address = device.address
        lastDisconnectedAddress = address
        executor.execute(ListenerTaskRunnable(this, 0, address, device))
    }

    /**
     * Queued tasks get up to five seconds, after which shutdownNow interrupts them. An interrupt
     * during the wait also forces shutdown and restores the thread's interrupt flag.
     */
    override fun onDestroy() {
        // Pending retries go with the service.
        handler.removeCallbacksAndMessages(null)
        retryCounts.clear()
        executor.shutdown()
        try {
            if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                Log.w(TAG, "Executor did not terminate in time, forcing shutdown")
                executor.shutdownNow()
            }
        } catch (e: InterruptedException) {
            Log.e(TAG, "Interrupted while waiting for executor termination", e)
            executor.shutdownNow()
            Thread.currentThread().interrupt()
        }
        super.onDestroy()
    }

    /**
     * Marks the session open and copies the name, address and detected model of the connected GAIA
     * device into deviceInfo, skipping this when there is none. It then fetches the app version
     * and starts the subscriptions.
     */
    override fun onGaiaSessionOpened() {
        Log.i(TAG, "onGaiaSessionOpened")
        ComponentRegistry.connection.sessionOpen.set(true)

        Log.i("DeviceModel", "updateAll")

        with(ComponentRegistry.deviceInfo) {
            val device = Barista.connectedGaiaDevice
            if (device != null) {
                deviceName.set(device.name)
                deviceAddress.set(device.address)
                val deviceModel = DeviceHelper.detectModel(device)
                model.set(deviceModel)
            }
        }
        Log.i("DeviceModel", "staticInfo: ${ComponentRegistry.deviceInfo}")
        Barista.basics.fetchAppVersion()

        Log.i("DeviceModel", "subscribeAll")
        with(Barista.basics) {
            subscribeUserActions()
            subscribeBatteryCharged()
            subscribeChargerConnection()
        }

        with(BaristaZeeny) {
            startSession()
            setupKeepAlive()
            // Zeeny TWS の場合は getVoiceId を呼ばない
            if (!ComponentRegistry.deviceInfo.deviceName.get().orEmpty().contains("Zeeny TWS")) {
                getVoiceId()
            }
        }

    }


    companion object {
        const val TAG = "DeviceListenerService"
        const val INITIAL_RETRY_COUNT = 0
    }
}
