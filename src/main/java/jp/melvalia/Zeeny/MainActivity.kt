/*
 * Hosts the Flutter UI and bridges it to the audio device layer. configureFlutterEngine has to run
 * first: it sets Flowable.appContext, creates the "barista" MethodChannel, and subscribes to
 * streams and observable values of the holders in ComponentRegistry. Each stream
 * forwards to a MainActivityCallback built with its own int code, and most subscriptions are
 * collected in disposables, which onDestroy empties and disposes. The other methods handle
 * Bluetooth runtime permissions on Android 12+, a delayed reconnect on resume, starting a firmware
 * upgrade from a file, and pushing a preference value or an upgrade state back to Flutter over the
 * channel.
 */
package jp.melvalia.Zeeny

import app.barista.DeviceStateStreamHandler
import app.barista.BaristaApplication
import app.barista.MainActivityChannelHandler as MainActivityCallback
import app.barista.SessionStateReceiver
import app.callback.ResultCallback
import collections.DisposableSet
import app.util.Flowable
import app.device.ComponentRegistry
import app.device.StateStore
import app.device.ForwardingAdapter
import events.EventSubject
import app.device.listeners.NotificationPlayer
import rx.DisposableBag
import rx.Schedulers
import subscribers.ConsumerSubscriber
import app.util.DeviceHelper
import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.internal.concurrency.TaggedCallbackAdapter
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import jp.melvalia.Zeeny.service.ScheduledNotificationService
import jp.melvalia.lib.baristacore.Barista
import jp.melvalia.lib.baristacore.BaristaEqualizer
import jp.melvalia.lib.baristacore.BaristaUpgrade

class MainActivity : FlutterActivity(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * This is assigned only in configureFlutterEngine. onSharedPreferenceChanged and
     * sendUpgradeState throw UninitializedPropertyAccessException if they run before it.
     */
    lateinit var channel: MethodChannel

    /**
     * If set, this is unregistered in onDestroy.
     */
    var receiver: SessionStateReceiver? = null

    private val subject = EventSubject()

    var pendingStart = false
    var counter = 0
    var isVoiceStore = false

    companion object {
        const val DEFAULT_STATE = 0

        /**
         * Maps the filter names sent from Flutter to equalizer filter types. Unknown names, for
         * example "notch", fall back to PEQ, the same result as "paramEQ".
         */
        fun toEqFilterType(s: String): BaristaEqualizer.EQFilterType {
            when(s) {
                "bypass" -> return BaristaEqualizer.EQFilterType.BYPASS
                "lowShelf" -> return BaristaEqualizer.EQFilterType.LS1
                "highPass" -> return BaristaEqualizer.EQFilterType.HPF1
                "paramEQ" -> return BaristaEqualizer.EQFilterType.PEQ
                "highShelf" -> return BaristaEqualizer.EQFilterType.HS1
                "lowPass" -> return BaristaEqualizer.EQFilterType.LPF1
                "tilt" -> return BaristaEqualizer.EQFilterType.TILT1
            }
            return BaristaEqualizer.EQFilterType.PEQ
        }
    }
    var speechPlayer: NotificationPlayer? = null
    /**
     * onDestroy aborts the upgrade only when this is true and the GAIA session is also open.
     */
    var upgradeInProgress = false

    /**
     * Holds the subscriptions made in configureFlutterEngine so that onDestroy can dispose them
     * together.
     */
    val disposables = DisposableBag()


    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        // Set before anything that might call Flowable.getAppContext, which throws while this is
        // still null.
        Flowable.appContext = applicationContext

        channel = MethodChannel(flutterEngine.dartExecutor, "barista")
        channel.setMethodCallHandler(TaggedCallbackAdapter(this, 14))

        val formatter = ComponentRegistry.formatter
        val extraCallback = ResultCallback(3)
        // The stream is moved onto the main scheduler so its callback runs on the main thread,
        // which is where Flutter channel calls are expected.
        val extraFlow = (formatter.extra as Flowable).observeOn(Schedulers.main())
        val extraSubscriber = ConsumerSubscriber(ForwardingAdapter(extraCallback, 3))
        extraFlow.subscribe(extraSubscriber)
        // Every ConsumerSubscriber is added to the bag. Without this, onDestroy would not cancel
        // it and the subscription would outlive the activity.
        disposables.add(extraSubscriber)

        val targetCallback = MainActivityCallback(this, 3)
        val targetFlow = (formatter.target as Flowable).observeOn(Schedulers.main())
        val targetSubscriber = ConsumerSubscriber(ForwardingAdapter(targetCallback, 2))
        targetFlow.subscribe(targetSubscriber)
        disposables.add(targetSubscriber)

        val deviceInfo = ComponentRegistry.deviceInfo
        deviceInfo.voiceId.observe(disposables, MainActivityCallback(this, 4))

        val noiseControl = ComponentRegistry.noiseControl
        noiseControl.enabled.observe(null, MainActivityCallback(this, 5))
        noiseControl.mode.observe(null, MainActivityCallback(this, 6))
        noiseControl.leakthroughGain.observe(null, MainActivityCallback(this, 7))

        val equalizer = ComponentRegistry.equalizer
        equalizer.status.observe(null, MainActivityCallback(this, 8))

        val currentBankSubscriber = ConsumerSubscriber(TaggedCallbackAdapter(MainActivityCallback(this, 10), 15))
        // currentBank and frequencies are subscribed without observeOn, so their callbacks run on
        // whichever thread emits.
        equalizer.currentBank.subscribe(currentBankSubscriber)
        disposables.add(currentBankSubscriber)

        val frequenciesSubscriber = ConsumerSubscriber(TaggedCallbackAdapter(MainActivityCallback(this, 9), 16))
        equalizer.frequencies.subscribe(frequenciesSubscriber)
        disposables.add(frequenciesSubscriber)

        deviceInfo.applicationVersion.observe(disposables, MainActivityCallback(this, 11))
        deviceInfo.productId.observe(disposables, MainActivityCallback(this, 12))

        // This activity receives preference changes; onSharedPreferenceChanged filters for one
        // key.
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this)

        val sourceCallback = MainActivityCallback(this, 13)
        val sourceFlow = (ComponentRegistry.speechFinished.source as Flowable).observeOn(Schedulers.main())
        val sourceSubscriber = ConsumerSubscriber(ForwardingAdapter(sourceCallback, 8))
        sourceFlow.subscribe(sourceSubscriber)
        disposables.add(sourceSubscriber)

        val upgrade = ComponentRegistry.upgrade

        val finishedCallback = MainActivityCallback(this, 14)
        val finishedFlow = upgrade.finished.observeOn(Schedulers.main())
        val finishedSubscriber = ConsumerSubscriber(ForwardingAdapter(finishedCallback, 6))
        finishedFlow.subscribe(finishedSubscriber)
        disposables.add(finishedSubscriber)

        val confirmationsCallback = MainActivityCallback(this, 15)
        val confirmationsFlow = upgrade.confirmations.observeOn(Schedulers.main())
        val confirmationsSubscriber = ConsumerSubscriber(ForwardingAdapter(confirmationsCallback, 7))
        confirmationsFlow.subscribe(confirmationsSubscriber)
        disposables.add(confirmationsSubscriber)

        val errorsCallback = MainActivityCallback(this, 16)
        val errorsFlow = upgrade.errors.observeOn(Schedulers.main())
        val errorsSubscriber = ConsumerSubscriber(ForwardingAdapter(errorsCallback, 4))
        errorsFlow.subscribe(errorsSubscriber)
        disposables.add(errorsSubscriber)

        upgrade.upgradeStateValue.observe(disposables, MainActivityCallback(this, 17))
        upgrade.progress.observe(disposables, MainActivityCallback(this, 0))

        val abortedCallback = MainActivityCallback(this, 1)
        val abortedFlow = upgrade.aborted.observeOn(Schedulers.main())
        val abortedSubscriber = ConsumerSubscriber(ForwardingAdapter(abortedCallback, 5))
        abortedFlow.subscribe(abortedSubscriber)
        disposables.add(abortedSubscriber)

        val storeCallback = MainActivityCallback(this, 2)
        val storeFlow = StateStore.buttonEvents.observeOn(Schedulers.main())
        val storeSubscriber = ConsumerSubscriber(ForwardingAdapter(storeCallback, 0))
        storeFlow.subscribe(storeSubscriber)
        disposables.add(storeSubscriber)

        // The stream handler built with this activity serves the device-connection EventChannel to
        // Flutter.
        val dsc = EventChannel(flutterEngine.dartExecutor, "kh.melvalia.jp/barista/device_connection")
        dsc.setStreamHandler(DeviceStateStreamHandler(this))
    }

    fun connectAudioDevice() {
        val app : Any? = application
        // The application must be a ZeenyApplication, or the cast throws ClassCastException.
        val ba: BaristaApplication = app as ZeenyApplication

        // The connection is opened only once. The service connect runs only when an audio device
        // is currently connected and the application's service is non-null.
        if (!Barista.isOpen) {
            Log.d("FlutterBaristaApplication", "connect: openConnection")

            Barista.openConnection()
        }

        val audioDevice = Barista.bluetooth.audioConnectedDevice
        if (audioDevice != null) {
            ba.service?.connect(audioDevice)
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * delayed tasks run on that thread.
     */
    val taskHandler = Handler()

    fun scheduleReconnect() {
        Log.d("MainActivity", "reconnect()")
        // Clears every pending task first, so repeated onResume calls leave at most one reconnect
        // waiting.
        taskHandler.removeCallbacksAndMessages(null)
        val device = Barista.bluetooth.audioConnectedDevice
        if (device != null) {
            // Only models with ordinals 1..10 get the delayed reconnect
            when (DeviceHelper.detectModel(device).ordinal) {
                1, 2, 3, 4, 5, 6, 7, 8, 9, 10 -> {}
                else -> return
            }
        }
        // This is also reached when no audio device is connected, because the model check is
        // skipped in that case. The task runs after 5000 ms.
        taskHandler.postDelayed({ connectAudioDevice() }, 5000)
    }

    fun hasBluetoothPermissions(): Boolean {
        // BLUETOOTH_CONNECT and BLUETOOTH_SCAN are runtime permissions only from Android 12 (S)
        // on, so older versions report true. A result of 0 is PERMISSION_GRANTED, and both must be
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == 0 &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == 0
        }

        return true
    }

    fun requestBluetoothPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!hasBluetoothPermissions()) {

                // When the system says a rationale should be shown for both permissions, only an
                // explanatory dialog appears and no request is made this time.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_SCAN) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_CONNECT)) {
                    Log.d("MainActivity", "shouldShowRequestPermissionRationale")
                    val dialogBuilder =
                        AlertDialog.Builder(context)
                    dialogBuilder.setMessage("アプリの設定にて「付近のデバイス」の権限を許可してください。")
                        .setPositiveButton("OK", null).show()
                    return
                }

                // Request code 10 is matched in onRequestPermissionsResult, which opens the
                // connection once both are granted.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_SCAN
                    ), 10
                )
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 10) {
            // forEach is inline, so the return below leaves onRequestPermissionsResult itself. A
            // single denied entry skips openConnection.
            grantResults.forEach{
                when (it) {
                    PackageManager.PERMISSION_GRANTED -> {
                    }
                    else -> {
                        return
                    }
                }
            }
            Barista.openConnection()
            return

        }

        if (requestCode == 11) {
            grantResults.forEach{
                when (it) {
                    PackageManager.PERMISSION_GRANTED -> {
                    }
                    else -> {
                        return
                    }
                }
            }
            print("READ_PHONE_STATE granted.")
            return
        }
    }

    override fun onDestroy() {
        Log.d("MainActivity", "onDestroy")

        // The upgrade state is reset to NONE after the abort, so observers of upgradeStateValue do
        // not keep a stale state.
        if (upgradeInProgress && ComponentRegistry.connection.sessionOpen.value() as Boolean) {
            Barista.upgrade.abort()
            ComponentRegistry.upgrade.upgradeStateValue.update(BaristaUpgrade.State.NONE)
        }

        // Take the subscriptions out under the lock and dispose them, unless already disposed
        val bag = disposables
        // Checks disposed once without the lock and again under it, and takes the resource set out
        // while holding the lock. Another thread disposing at the same time finds null or
        // disposed, so each set is disposed at most once, and outside the lock.
        if (!bag.disposed) {
            var resources: DisposableSet? = null
            val taken = synchronized(bag) {
                if (bag.disposed) {
                    false
                } else {
                    resources = bag.resources as DisposableSet?
                    bag.resources = null
                    true
                }
            }
            if (taken) {
                DisposableBag.disposeAll(resources)
            }
        }
        val receiver = receiver
        if (receiver != null) {
            unregisterReceiver(receiver)
        }
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this)
        taskHandler.removeCallbacksAndMessages(null)
        // Stops the notification service together with the activity.
        val intent = Intent(application, ScheduledNotificationService::class.java)
        stopService(intent)
        super.onDestroy()
    }



    override fun onResume() {
        super.onResume()

        // Without the permissions, no reconnect is scheduled. On Android versions below 12 it is
        // always scheduled.
        if (hasBluetoothPermissions()) {
            scheduleReconnect()
        }
    }

    override fun onSharedPreferenceChanged(sharedPref: SharedPreferences?, key: String?) {
        // Reacts only to the key named by that string resource, and only while the GAIA session
        // is open. A null or blank value is never sent to Flutter.
        if (key == getString(2131755339)) {
            if (ComponentRegistry.connection.sessionOpen.value() as Boolean) {
                val appName = sharedPref?.getString(key, "")

                if (!appName.isNullOrBlank()) {
                    channel.invokeMethod("updateAppNotify", appName)
                }
            }

        }
    }

    fun startUpgrade(useOtaFile: Boolean) {
        // In OTA mode, the upgrade uses VoiceStore/OtaFile/vc_ota.bin under the files directory.
        // If that file is missing, nothing starts and the firmware name is ignored.
        if (useOtaFile) {
            val otaDir = File(context.filesDir, "VoiceStore/OtaFile")
            val otaFile = File(otaDir, "vc_ota.bin")
            Log.d("MainActivity", "file exist: " + otaFile.exists())
            if (otaFile.exists()) {
                Barista.upgrade.start(otaFile)
            }
            return
        }

        val upgrade = ComponentRegistry.upgrade
        Log.d("MainActivity", "Seleced firmware name is " + upgrade.message)
        val firmwareName = upgrade.message


        // An empty firmware name only logs. Otherwise the asset with that name is copied to a
        // private file with the same name, and the upgrade starts from it.
        if (firmwareName != "") {
            // openFileOutput writes into filesDir, so this File points at the copy made below.
            // MODE_PRIVATE truncates any earlier copy.
            val file = File(filesDir, firmwareName)
            val input: InputStream = resources.assets.open(firmwareName)
            val output: FileOutputStream = openFileOutput(firmwareName, MODE_PRIVATE)
            var buffer = ByteArray(4096)
            var count = input.read(buffer)
            // Copies in 4096-byte chunks until read returns -1. For example, a 10000-byte asset is
            // read as 4096, 4096 and 1808 bytes before -1 ends the loop.
            while (true) {
                val bytesRead = when (count) {
                    -1 -> null
                    else -> count
                }
                if (bytesRead != null) {
                    output.write(buffer, 0, bytesRead)
                    count = input.read(buffer)
                } else {
                    break
                }
            }
            output.close()
            input.close()

            Barista.upgrade.start(file)
            return
        }
        Log.d("MainActivity", "Device is not connected properly.")
    }

    fun sendUpgradeState(message: String) {
        // Pushes the message to Flutter on the "barista" channel, so it needs
        // configureFlutterEngine to have run and should be called on the main thread.
        channel.invokeMethod("updateUpgradeState", message)
    }

}
