/*
 * Bridges many callback interfaces through one adapter. Each instance holds a target object and an
 * integer kind. Each interface method casts target to the type it expects and forwards to a static
 * helper, choosing among helpers by kind where there is more than one. The largest part,
 * onMethodCall, treats target as the host activity and dispatches Flutter method-channel calls by
 * name: text-to-speech, equalizer and noise-control commands on Barista, firmware upgrade, widget
 * updates, a scheduled-notification service and settings screens. State is shared through
 * NotificationPlayer.instance, fields on the activity and ComponentRegistry, and a target of the
 * wrong type makes the casts throw.
 */
package com.google.firebase.crashlytics.internal.concurrency

import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.widget.RemoteViews
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.LoadBundleTaskProgress
import com.google.firebase.firestore.OnProgressListener
import com.google.firebase.firestore.auth.FirebaseAppCheckTokenProvider
import com.google.firebase.firestore.auth.FirebaseAuthCredentialsProvider
import com.google.firebase.firestore.core.Transaction
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.google.gson.Gson
import leftover.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import com.qualcomm.qti.gaiaclient.core.bluetooth.discovery.BondedDevicesFetcher
import com.qualcomm.qti.gaiaclient.core.gaia.core.GaiaPacket
import com.qualcomm.qti.gaiaclient.core.gaia.core.Plugin
import com.qualcomm.qti.gaiaclient.core.gaia.core.sending.PacketTimeOutManager
import com.qualcomm.qti.gaiaclient.core.requests.qtil.GetBondedDevicesRequest

import app.util.Flowable as ContextHelper
import notification.ScheduledNotificationData
import app.device.ComponentRegistry
import app.device.DeviceModel
import app.device.FirmwareVersion
import events.EventObserver
import app.observer.ObservableTarget
import app.device.listeners.NotificationPlayer
import app.runner.DispatchRunnable
import app.util.DeviceHelper

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth

import java.lang.reflect.Constructor

import jp.melvalia.Zeeny.MainActivity
import jp.melvalia.Zeeny.R
import jp.melvalia.Zeeny.feature.zeeny.AssistantWidget
import jp.melvalia.Zeeny.service.ScheduledNotificationService
import jp.melvalia.lib.baristacore.Barista
import jp.melvalia.lib.baristacore.BaristaEqualizer
import jp.melvalia.lib.baristacore.BaristaUpgrade

// Shared callback object; [kind] selects which handler of [target] each callback is routed to.
class TaggedCallbackAdapter(val target: Any?, val kind: Int) :
    BasicMessageChannel.MessageHandler<Any?>, MethodChannel.MethodCallHandler, Continuation<Any?, Any?>,
    Deferred.DeferredHandler<Any?>, Transformer<Any?, Any?>, ObjectConstructor<Any?>,
    PacketTimeOutManager.TimeOutListener, BondedDevicesFetcher.BondedDevicesFetcherListener,
    OnProgressListener<Any>, ObservableTarget {

    /**
     * Routes a Task continuation by kind. Kinds 0 and 1 hand target, cast to Runnable or
     * SuccessContinuation, to CrashlyticsWorker helpers, and any other kind treats target as a
     * Transaction. The helper's return value becomes the continuation's result.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (kind) {
            0  -> CrashlyticsWorker.d(target as Runnable, task)
            1  -> CrashlyticsWorker.e(target as SuccessContinuation<*, *>, task)
            else -> Transaction.a(target as Transaction, task)
        }
    }

    /**
     * Ignores kind entirely, so every instance used as a Transformer must hold an EventGDTLogger
     * as target and receive SessionEvent inputs, or the casts throw ClassCastException.
     */
    override fun apply(input: Any?): Any? {
        return EventGDTLogger.a(target as EventGDTLogger, input as SessionEvent)
    }

    /**
     * Passes msg to target invoked as a one-argument function, so target must be a Kotlin function
     * of that shape.
     */
    override fun accept(msg: Any?) {
        (target as (Any?) -> Any?).invoke(msg)
    }

    /**
     * Kind 2 hands the deferred provider to the App Check token provider held in target. Every
     * other kind assumes an auth credentials provider instead.
     */
    override fun handle(provider: Provider<Any?>) {
        when (kind) {
            2    -> FirebaseAppCheckTokenProvider.a(target as FirebaseAppCheckTokenProvider, provider)
            else -> FirebaseAuthCredentialsProvider.b(target as FirebaseAuthCredentialsProvider, provider)
        }
    }

    /**
     * Kind 6 builds the object from a Class held in target, and any other kind from a reflective
     * Constructor, both through ConstructorConstructor helpers.
     */
    override fun construct(): Any? {
        return when (kind) {
            6    -> ConstructorConstructor.k(target as Class<*>)
            else -> ConstructorConstructor.l(target as Constructor<*>)
        }
    }

    /**
     * Forwards the bonded-device list, which may be null, unchanged to the GetBondedDevicesRequest
     * held in target.
     */
    override fun onGetBondedDevices(devices: List<*>?) {
        GetBondedDevicesRequest.d(target as GetBondedDevicesRequest, devices)
    }

    /**
     * Kind 10 sends the message and its reply to the GenerateInterfaces handler, and any other
     * kind to the MultiFactoResolverHostApi handler. The reply object is passed through so the
     * helper answers the channel itself.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            10   -> GeneratedAndroidFirebaseAuth.GenerateInterfaces.a(
                target as GeneratedAndroidFirebaseAuth.GenerateInterfaces, message, reply
            )
            else -> GeneratedAndroidFirebaseAuth.MultiFactoResolverHostApi.b(
                target as GeneratedAndroidFirebaseAuth.MultiFactoResolverHostApi, message, reply
            )
        }
    }

    /**
     * Dispatches one Flutter method call by name, with target cast to MainActivity for context,
     * permissions and per-activity state. Each branch reads its own argument shape from
     * call.arguments or named arguments, and an argument of the wrong type throws
     * ClassCastException.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val activity = target as MainActivity
        // A call with no method name is answered with notImplemented and returns before any branch
        // runs.
        when (call.method ?: run { result.notImplemented(); return }) {
            "getCurrentBattery" -> {
                // Replies with a fixed pair of zeros, and no device is queried.
                result.success(listOf(0, 0))
            }

            "setTtsVolume" -> {
                val volume = call.arguments as Double
                // Reuses the process-wide NotificationPlayer.instance or creates and stores one.
                // Every TTS branch uses this pattern, so all of them share one player and its
                // settings.
                val player = NotificationPlayer.instance
                    ?: NotificationPlayer().also { NotificationPlayer.instance = it }
                // Flutter sends a Double and the player stores a Float, so precision narrows here.
                val floatVolume = volume.toFloat()
                player.volume = floatVolume
                Log.d("NotificationPlayer", "TTS volume set to: $floatVolume")
                Log.d("MainActivity", "TTS volume : $floatVolume")
                result.success(null)
            }

            "setTtsSpeed" -> {
                var speed = call.arguments as Double
                // 속도값 매핑 (플러터에서 사용하는 값 → 실제 TTS 속도)
                speed = when (speed) {
                    // The mapping uses exact Double equality. For example, 1.2 becomes 2.5 and 1.4
                    // becomes 3.0, while 1.0 or 1.25 passes through unchanged.
                    1.2 -> 2.5
                    1.4 -> 3.0
                    else -> speed
                }
                val player = NotificationPlayer.instance
                    ?: NotificationPlayer().also { NotificationPlayer.instance = it }
                val floatSpeed = speed.toFloat()
                player.speechRate = floatSpeed
                Log.d("NotificationPlayer", "TTS speed set to: $floatSpeed")
                Log.d("MainActivity", "TTS speed : $floatSpeed")
                result.success(null)
            }

            "setTtsVoice" -> {
                val voiceName = call.arguments as String
                val player = NotificationPlayer.instance
                    ?: NotificationPlayer().also { NotificationPlayer.instance = it }
                // Only the name is stored on the player here; syncTtsSettings is what passes it to
                // setVoice.
                player.voiceName = voiceName
                Log.d("NotificationPlayer", "TTS voice set to: $voiceName")
                Log.d("MainActivity", "TTS voice set to: $voiceName")
                result.success(null)
            }

            "syncTtsSettings" -> {
                val player = NotificationPlayer.instance
                    ?: NotificationPlayer().also { NotificationPlayer.instance = it }
                // Reloads volume, rate and voice into the player first, from SharedPreferences
                // according to the log line below. The values pushed afterwards are therefore the
                // stored ones, not those left by earlier set calls.
                player.loadSettings()
                // The reloaded values reach the speech engine only when pendingSettings exists;
                // otherwise only the player's own fields change.
                player.player?.let {
                    it.volume = player.volume
                    // A NullPointerException while setting the speech rate is swallowed, so the
                    // voice update and the reply still run.
                    try { it.tts?.setSpeechRate(player.speechRate) } catch (_: NullPointerException) {}
                    // An empty voice name leaves the engine's current voice in place.
                    if (player.voiceName.isNotEmpty()) it.setVoice(player.voiceName)
                    Log.d("NotificationPlayer", "TTS settings reloaded and applied - Volume: ${player.volume}, Speed: ${player.speechRate}, Voice: ${player.voiceName}")
                }
                Log.d("MainActivity", "Android: TTS settings synced from SharedPreferences")
                // Replies true whether or not pendingSettings existed.
                result.success(true)
            }

            "startSpeech" -> {
                val sdkInt = Build.VERSION.SDK_INT
                // TTS 초기화 시 READ_PHONE_STATE 권한 요청(동기화 없이 진행)
                if (sdkInt >= Build.VERSION_CODES.S) {
                    // From API level S, READ_PHONE_STATE is requested when it is missing. The
                    // request is asynchronous, so this invocation continues without waiting for
                    // the user's answer.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_PHONE_STATE), 11)
                    }
                }
                val text = call.arguments as String
                val player = NotificationPlayer.instance
                    ?: NotificationPlayer().also { NotificationPlayer.instance = it }
                // Stores the player on the activity so cancelTTS can later stop and release the
                // same instance.
                activity.speechPlayer = player
                Log.d("NotificationPlayer", "startSpeech")
                // Stay silent while a phone call is active
                if (player.muteOnCall && (sdkInt < Build.VERSION_CODES.S ||
                            ContextCompat.checkSelfPermission(ContextHelper.getAppContext(), Manifest.permission.READ_PHONE_STATE) == android.content.pm.PackageManager.PERMISSION_GRANTED)
                ) {
                    // The call-state check runs only when muteDuringCall is set and the
                    // phone-state permission can be used: always below S, and only when granted
                    // from S on. Without the permission the check is skipped and speech proceeds.
                    val telephonyManager = ContextHelper.getAppContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    // Any non-idle state, ringing or off-hook, returns here before the text is
                    // queued, so that text is never spoken.
                    if (telephonyManager.callState != TelephonyManager.CALL_STATE_IDLE) {
                        Log.d("NotificationPlayer", "Call in progress, speech muted")
                        Log.d("MainActivity", "TTS speech text: $text")
                        result.success(null)
                        return
                    }
                }
                Log.d("NotificationPlayer", "playAsync")
                // Text that arrives while the player is busy is dropped rather than queued.
                // Otherwise a DispatchRunnable carrying the player and the text is posted to the
                // player's handler.
                if (!player.playing) {
                    player.handler.post(DispatchRunnable(4, player, text))
                }
                Log.d("MainActivity", "TTS speech text: $text")
                result.success(null)
            }

            "cancelTTS" -> {
                // Uses the player stored by startSpeech, which is null if speech was never
                // started. Either way, a Unit event is pushed to the decoder's emitter.
                val player = activity.speechPlayer
                if (player != null) {
                    Log.d("NotificationPlayer", "releaseSpeech")
                    // The engine is stopped before the player is released.
                    player.player.tts?.stop()
                    player.release()
                    (ComponentRegistry.speechFinished.source as EventObserver).onNext(Unit)
                } else {
                    (ComponentRegistry.speechFinished.source as EventObserver).onNext(Unit)
                }
                result.success(null)
            }

            "getBREDRConnected" -> {
                // Without Bluetooth permissions, this branch requests them and answers false, as no
                // connected device can be read; connect follows the same pattern.
                if (!activity.hasBluetoothPermissions()) {
                    activity.requestBluetoothPermissions()
                    result.success(false)
                    return
                }
                // Returns true when Barista reports an audio-connected device, and false when it
                // reports null.
                result.success(Barista.bluetooth.audioConnectedDevice != null)
            }

            "setEQParameter" -> {
                val eqType = call.argument<String>("type")
                val band = call.argument<Int>("band")
                val frequency = call.argument<Double>("frequency")
                val q = call.argument<Double>("quality")
                val gain = call.argument<Double>("gain")
                // All five named arguments are required. If any is missing, the error message
                // lists the four numeric values, but not the type, so a null shows which one was
                // absent.
                if (eqType != null && band != null && frequency != null && q != null && gain != null) {
                    val filterType = MainActivity.toEqFilterType(eqType)
                    val equalizer = Barista.getEqualizer()
                    Log.d("MainActivity", "type: $eqType, band: $band, freq: $frequency, q: $q, gain: $gain")
                    // The same index 1 and band go to all four setters, which write filter,
                    // frequency, Q and gain in that order.
                    equalizer.setCustomEQFilter(filterType, 1, band)
                    equalizer.setCustomEQFreq(frequency, 1, band)
                    equalizer.setCustomEQQ(q, 1, band)
                    equalizer.setCustomEQGain(gain, 1, band)
                    result.success(true)
                } else {
                    result.error(
                        "illegal_argument",
                        "band=$band frequency=$frequency quality=$q gain=$gain",
                        null,
                    )
                }
            }

            "setEQGroup" -> {
                // Each map must hold band as Int, type as String, and frequency, gain and quality
                // as Double. A missing key or a different type throws during mapping.
                val groupsData = call.arguments as List<Map<String, Any>>
                // The shared equalizer status is reset to 0 before the equalizer command, here and
                // in setEQBank, getEQBank and setEQMasterGain.
                ComponentRegistry.equalizer.status.set(0)
                // The EQGroup constructor order is band, filter type, frequency, gain, quality, so
                // gain comes before quality.
                val eqGroups = groupsData.map { map ->
                    BaristaEqualizer.EQGroup(
                        map["band"] as Int,
                        MainActivity.toEqFilterType(map["type"] as String),
                        map["frequency"] as Double,
                        map["gain"] as Double,
                        map["quality"] as Double,
                    )
                }.toTypedArray()
                // Selects index 1 before writing the group parameters to that same index.
                Barista.getEqualizer().setCurrentEQ(1)
                Barista.getEqualizer().setCustomEQGroupParams(1, eqGroups)
                result.success(null)
            }

            "setEQBank" -> {
                val bankIndex = call.arguments as Int
                val equalizer = ComponentRegistry.equalizer
                equalizer.status.set(0)
                // bankChanged is set on the shared equalizer state before the bank switch is sent.
                // The other equalizer branches reset status without touching bankChanged.
                equalizer.bankChanged = true
                Barista.getEqualizer().setCurrentEQ(bankIndex)
                result.success(true)
            }

            "getEQBank" -> {
                ComponentRegistry.equalizer.status.set(0)
                // The bank itself comes back to Dart as getEqBank; the call is answered at once.
                Barista.getEqualizer().getCurrentEQ()
                result.success(null)
            }

            "setEQMasterGain" -> {
                val gainValue = call.arguments as Double
                ComponentRegistry.equalizer.status.set(0)
                // The Double pre-gain is passed unchanged with index 1, the same index the custom
                // EQ setters use.
                Barista.getEqualizer().setCustomEQPreGain(gainValue, 1)
                result.success(null)
            }

            "getCustomEQFreq" -> {
                // A missing bank or band throws IllegalArgumentException with this message. It is
                // thrown out of the handler rather than sent through result.error.
                val eqBank = call.argument<Int?>("bank")
                    ?: throw IllegalArgumentException("Required value was null.")
                val eqBand = call.argument<Int?>("band")
                    ?: throw IllegalArgumentException("Required value was null.")
                val equalizer = Barista.getEqualizer()
                // The frequency comes back to Dart as getEqFreq; the call is answered at once.
                equalizer.getCustomEQFreq(eqBank, eqBand)
                result.success(null)
            }

            "fetchAnc" -> {
                Barista.getAnc().fetchAllANCSettings()
                result.success(null)
            }

            "setANCStaticGain" -> {
                val staticGain = call.arguments as Int
                // The Int from Flutter goes straight to setLeakthroughGain, with no range check
                // here.
                Barista.getAnc().setLeakthroughGain(staticGain)
                result.success(null)
            }

            "setANCState" -> {
                val ancState = call.arguments as Boolean
                Barista.getAnc().setANCState(ancState)
                result.success(null)
            }

            "setANCMode" -> {
                val ancMode = call.arguments as Int
                // The mode Int is forwarded without validation, as the state Boolean is in
                // setANCState.
                Barista.getAnc().setANCMode(ancMode)
                result.success(null)
            }

            "setScheduleNotification",
            "stopScheduleNotification" -> result.success(null)

            "toast" -> {
                // Shows a fixed toast on the activity and replies true.
                Toast.makeText(activity, "test", Toast.LENGTH_SHORT).show()
                result.success(true)
            }

            "upgrade" -> {
                val isVoiceStore = call.argument<Boolean>("isVoiceStore")
                val firmwareName = call.argument<String>("firmwareName")
                // Both named arguments must be present for an upgrade to begin, yet the reply is
                // true in every case.
                if (firmwareName != null && isVoiceStore != null) {
                    Log.d("MainActivity", "isVoiceStore: $isVoiceStore")
                    activity.isVoiceStore = isVoiceStore
                    // A .bin suffix is appended to the firmware name on the shared event sink, so
                    // "fw" becomes "fw.bin".
                    ComponentRegistry.upgrade.message = "$firmwareName.bin"
                    // When the primary reader is disconnected, pendingUpgrade records the request
                    // and connectAudioDevice is called. When it is connected, startUpgrade runs at
                    // once with the isVoiceStore value just stored.
                    if (!(ComponentRegistry.connection.sessionOpen.get() as Boolean)) {
                        activity.pendingStart = true
                        activity.connectAudioDevice()
                    } else {
                        activity.startUpgrade(activity.isVoiceStore)
                    }
                }
                result.success(true)
            }

            "abortUpgrade" -> {
                // Replies false without aborting when no device is connected.
                if (!(ComponentRegistry.connection.sessionOpen.get() as Boolean)) {
                    result.success(false)
                    return
                }
                Barista.upgrade.abort()
                // The state is forced to NONE right after abort is sent, so getUpgradeState
                // reports NONE immediately.
                ComponentRegistry.upgrade.upgradeStateValue.set(BaristaUpgrade.State.NONE)
                result.success(true)
            }

            "getApplicationVersion" -> {
                // The version is returned as a three-element list, so 1.2.3 gives [1, 2, 3].
                val version = ComponentRegistry.deviceInfo.applicationVersion.get() as FirmwareVersion
                result.success(
                    listOf(
                        version.major,
                        version.minor,
                        version.patch
                    )
                )
            }

            "getUpgradeState" -> {
                // Each listed state maps to its own name as a String. Any other value yields Unit,
                // which is passed to success as is.
                val state = when (ComponentRegistry.upgrade.upgradeStateValue.get() as BaristaUpgrade.State) {
                    BaristaUpgrade.State.NONE -> "NONE"
                    BaristaUpgrade.State.DATA_TRANSFER -> "DATA_TRANSFER"
                    BaristaUpgrade.State.VALIDATION -> "VALIDATION"
                    BaristaUpgrade.State.TRANSFER_COMPLETE -> "TRANSFER_COMPLETE"
                    BaristaUpgrade.State.COMMIT -> "COMMIT"
                    BaristaUpgrade.State.IN_PROGRESS -> "IN_PROGRESS"
                    BaristaUpgrade.State.ABORTING -> "ABORTING"
                    BaristaUpgrade.State.ABORTED -> "ABORTED"
                    BaristaUpgrade.State.ERROR -> "ERROR"
                    else -> Unit
                }
                result.success(state)
            }

            "getDeviceIsRight" -> {
                // Always true; no device side is checked.
                result.success(true)
            }

            "isConnected" -> {
                // The stored flag is cast to Boolean, and a null or non-Boolean value throws.
                val connected = ComponentRegistry.connection.sessionOpen.get() as Boolean
                result.success(connected)
            }

            "connect" -> {
                if (!activity.hasBluetoothPermissions()) {
                    activity.requestBluetoothPermissions()
                    result.success(false)
                    return
                }
                Log.d("MainActivity", "connect -> reconnect()")
                // Replies true as soon as reconnect returns, and no link state is checked here.
                activity.scheduleReconnect()
                result.success(true)
            }

            "notifyUpgradeState" -> {
                val upgradeState = call.arguments as Boolean
                // Only records the flag on the activity.
                activity.upgradeInProgress = upgradeState
                result.success(null)
            }

            "setWidgetChara" -> {
                val characterName = call.arguments as String

                val context = activity.context
                val appWidgetManager = AppWidgetManager.getInstance(context)
                // All widget instances of AssistantWidget are found by component name. A fresh
                // RemoteViews of the small layout is then filled by the helper.
                val widgetIds = appWidgetManager.getAppWidgetIds(
                    ComponentName(context, AssistantWidget::class.java)
                )

                val small = RemoteViews(context.packageName, R.layout.widget_mucco_small_layout)

                DeviceHelper.setSubAssistantImage(small, context, characterName)

                // partiallyUpdateAppWidget merges these views into each widget's current ones, so
                // only the views the helper set are changed. An empty id array updates nothing.
                appWidgetManager.partiallyUpdateAppWidget(widgetIds, small)
                result.success(null)
            }

            "setWidgetMuteState" -> {
                val mutedState = call.arguments as Boolean
                Log.d("AssistantWidget", "updateMuteState: muted>$mutedState")

                val context = activity.context
                val appWidgetManager = AppWidgetManager.getInstance(context)
                val widgetIds = appWidgetManager.getAppWidgetIds(
                    ComponentName(context, AssistantWidget::class.java)
                )

                val small = RemoteViews(context.packageName, R.layout.widget_mucco_small_layout)

                // Same partial update as setWidgetChara, but the helper writes the muted state.
                DeviceHelper.updateEnabledState(small, context, mutedState)

                appWidgetManager.partiallyUpdateAppWidget(widgetIds, small)
                result.success(null)
            }

            "setWidgetNightModeStart" -> {
                call.arguments as Int
                result.success(null)
            }

            "setWidgetNightModeEnd" -> {
                call.arguments as Int
                result.success(null)
            }

            "setSubCharacterName" -> {
                call.arguments as String
                result.success(null)
            }

            "getLatestFirmwareVersion" -> {
                val model = ComponentRegistry.deviceInfo.model.get()
                val firmwareVersion = (model as DeviceModel).latestFirmwareVersion
                // latestFirmwareVersion may be null, in which case an error with code
                // LatestFirmwareVersion is returned. Otherwise the parts are joined with dots, so
                // 1, 2 and 3 give "1.2.3".
                if (firmwareVersion != null) {
                    result.success(
                        firmwareVersion.major.toString() + "." +
                            firmwareVersion.minor.toString() + "." +
                            firmwareVersion.patch.toString()
                    )
                } else {
                    result.error(
                        "LatestFirmwareVersion",
                        "No version found.",
                        null
                    )
                }
            }

            "getVoiceId" -> {
                // Device-info values are passed to success without conversion, so they must be
                // types the channel codec can encode; the same holds for product id and device
                // address.
                result.success(ComponentRegistry.deviceInfo.voiceId.get())
            }

            "getDeviceName" -> {
                val model = ComponentRegistry.deviceInfo.model.get()
                // The cast to DeviceModel throws if the device info holds null or another type.
                result.success((model as DeviceModel).name)
            }

            "getProductId" -> {
                result.success(ComponentRegistry.deviceInfo.productId.get())
            }

            "getDeviceAddress" -> {
                val deviceAddress = ComponentRegistry.deviceInfo.deviceAddress.get()
                result.success(deviceAddress)
            }

            "setScheduledNotification" -> {
                // 0. 의존성 획득
                val context = activity.application
                // 1. 파라미터 획득
                val params = call.arguments as Map<String, Any>
                Log.d("ScheduledNotificationService", "performActionTimeAssistant")
                // path and name may be absent, but type must be present as an Int or the cast
                // throws.
                val path = params["path"] as String?
                val name = params["name"] as String?
                val type = params["type"] as Int
                // 2. 파라미터 검증
                val data: ScheduledNotificationData?
                if (!path.isNullOrBlank() && !name.isNullOrBlank()) {
                    // Night-mode values are read only when path and name are non-blank, and each
                    // must be present with the cast type.
                    var nightModeEnabled = params["isNightModeEnabled"] as Boolean
                    val startHour = params["nightModeStartHour"] as String
                    val startMinute = params["nightModeStartMinute"] as String
                    val endHour = params["nightModeEndHour"] as String
                    val endMinute = params["nightModeEndMinute"] as String
                    val weekdays = params["nightModeWeekdayList"] as String
                    // Night mode is kept only when it is enabled and all four time strings are
                    // non-blank. Otherwise it is switched off, but the time strings are still
                    // copied into data as given.
                    if (!nightModeEnabled || startHour.isBlank() || startMinute.isBlank() || endHour.isBlank() || endMinute.isBlank()) {
                        Log.d("ScheduledNotificationData", "nightMode param error")
                        nightModeEnabled = false
                    }
                    data = ScheduledNotificationData()
                    data.path = path
                    data.name = name
                    data.soundType = type
                    data.isNightModeEnabled = nightModeEnabled
                    data.nightModeStartHour = startHour
                    data.nightModeStartMinute = startMinute
                    data.nightModeEndHour = endHour
                    data.nightModeEndMinute = endMinute
                    data.nightModeWeekdayList = weekdays
                } else {
                    Log.d("ScheduledNotificationData", "fromNotificationDetails param error")
                    // With data null, Gson serialises it as the string "null", and that string is
                    // still sent to the service.
                    data = null
                }
                // 3. Intent 생성
                val rawData = Gson().toJson(data)
                val notificationIntent = Intent(
                    context,
                    ScheduledNotificationService::class.java
                ).apply {
                    // The service gets the JSON under this extra together with this action, and
                    // both strings must match what ScheduledNotificationService reads.
                    action = "jp.melvalia.Zeeny.action.time.assistant"
                    putExtra("jp.melvalia.Zeeny.extra.scheduled_notification", rawData)
                }
                // 4. 서비스 시작
                context.startService(notificationIntent)
                result.success(null)
            }

            "stopTimeNotification" -> {
                val context = activity.application
                val notificationIntent = Intent(
                    context,
                    ScheduledNotificationService::class.java
                )
                // Stops the same service that setScheduledNotification and goBackground start;
                // goForeground stops it too.
                context.stopService(notificationIntent)
                result.success(null)
            }
            "intentNotificationAccessSettigs" -> {
                val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                // Opens the system notification-listener settings screen from the activity.
                activity.startActivity(intent)
                result.success(null)
            }
            "intentAlarmSettigs" -> {
                val context = activity
                // The exact-alarm settings screen is used only from API level S, with a package:
                // URI pointing at this app's own entry. Older levels only show a toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                    val uri = Uri.parse("package:" + context.packageName)
                    intent.data = uri
                    context.startActivity(intent)
                } else {
                    Toast.makeText(
                        context, "This feature is not available on your device.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                result.success(null)
            }
            "goBackground" -> {
                val app = activity.application
                val intent = Intent(app, ScheduledNotificationService::class.java)
                intent.putExtra("REQUEST_CODE", 1) // 백그라운드 동작 등록
                // The service is started with REQUEST_CODE 1 in its extras, and goForeground stops
                // it again. It never calls startForeground, so it is not started as a foreground
                // service, which Android would end with a crash.
                activity.startService(intent)
                result.success(null)
            }
            "goForeground" -> {
                val app = activity.application
                val intent = Intent(app, ScheduledNotificationService::class.java)
                activity.stopService(intent)
                result.success(null)
            }
            "isNotificationAccessEnabled" -> {
                val pkgName = activity.packageName
                // The secure setting lists enabled listeners as flattened component names joined
                // by colons. For example, "p/.S:q/.T" splits into "p/.S" and "q/.T", and access
                // counts as enabled when any entry's package equals this app's package.
                val flat = Settings.Secure.getString(activity.contentResolver, "enabled_notification_listeners")
                var enabled = false
                // A null or empty setting leaves enabled false.
                if (!flat.isNullOrEmpty()) {
                    val names = flat.split(":").toTypedArray()
                    for (name in names) {
                        // An entry that cannot be parsed gives null and is skipped.
                        val cn = ComponentName.unflattenFromString(name)
                        if (cn != null && pkgName == cn.packageName) {
                            enabled = true
                            break
                        }
                    }
                }
                result.success(enabled)
            }
            "findMyDeviceAlertLevel",
            "disconnect" -> result.notImplemented()
            else -> result.notImplemented()
        }
    }

    /**
     * Forwards each bundle-load progress update to the Flutter event sink held in target, and
     * progress must be a LoadBundleTaskProgress.
     */
    override fun onProgress(progress: Any) {
        (target as EventChannel.EventSink).success(progress as LoadBundleTaskProgress)
    }

    override fun onTimeOut(packet: GaiaPacket?) {
        // Hands the timed-out packet, possibly null, to the Plugin held in target.
        Plugin.b(target as Plugin, packet)
    }

}
