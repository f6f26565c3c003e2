/*
 * The host's part of the start, as Android does it, under Robolectric: Robolectric has created
 * ZeenyApplication, whose bind creates DeviceListenerService (robolectric.bindRealServices); the
 * headset stand-in is paired and its audio connected, with the Bluetooth permissions granted, less
 * those withheld; then
 * MainActivity goes through its lifecycle. Dart's side is the engine's DartExecutor. Permission
 * requests the activity makes are answered by grant and deny, as the system dialog would: the
 * activity is paused while the dialog is up and resumed after the answer. The
 * speech engine (Robolectric's TextToSpeech) offers one Japanese voice and tells each new
 * TextToSpeech that it is ready, as Android's engine does once bound; an utterance ends when the
 * main looper runs. Each start command the app makes reaches the running service, as Android
 * hands it on.
 */
package jp.melvalia.Zeeny.start

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.app.Notification
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Process
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.widget.ImageView
import android.widget.TextView
import android.content.pm.PackageManager
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import android.telephony.TelephonyManager
import androidx.preference.PreferenceManager
import app.device.ComponentRegistry
import app.device.listeners.NotificationPlayer
import io.flutter.embedding.engine.dart.DartExecutor
import java.time.Duration
import java.util.Locale
import java.time.Instant
import java.time.ZoneId
import jp.melvalia.Zeeny.MainActivity
import jp.melvalia.Zeeny.R
import jp.melvalia.Zeeny.feature.zeeny.AssistantWidget
import jp.melvalia.Zeeny.service.NotificationListener
import jp.melvalia.Zeeny.service.ScheduledNotificationService
import jp.melvalia.lib.baristacore.connections.ConnectionHolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import app.barista.BaristaApplication
import jp.melvalia.Zeeny.service.DeviceListenerService
import stubs.host.ShadowPostedNotifications
import stubs.headset.Headset

class ZeenyHost(withheld: Collection<String> = emptyList()) {
    val app: Application = RuntimeEnvironment.getApplication()
    val headset: Headset = Headset.pairAndPrepare(app)
    private lateinit var screen: ActivityController<MainActivity>
    val activity: MainActivity get() = screen.get()
    private var dialogUp = false
    private var startId = 0
    val dart: DartExecutor get() = activity.flutterEngine.dartExecutor
    private var answered: Any? = null
    private val engines = mutableListOf<TextToSpeech>()
    private val told = mutableMapOf<TextToSpeech, Int>()
    /** Told of each text the speech engine speaks, with the volume and voice. */
    var onSpoken: (String) -> Unit = {}
    private var timeSignal: ServiceController<ScheduledNotificationService>? = null
    private var shown = 0
    private var widgetId = 0
    private var notificationListener: NotificationListener? = null
    private var posted = 0
    private val alarmManager get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    init {
        ShadowTextToSpeech.addVoice(VOICE)
        // A supported model by its name (DeviceHelper.detectModel), with its audio connected.
        shadowOf(headset.device).setName("Sonvelo ANC")
        headset.connectAudio(app)
        if (withheld.isNotEmpty()) shadowOf(app).denyPermissions(*withheld.toTypedArray())
        settle()
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
    }

    fun call(method: String, arguments: Any? = null): DartExecutor.MethodReply =
        dart.callMethod("barista", method, arguments).also { settle() }

    fun listen(): DartExecutor.MethodReply = dart.listen(DEVICE_CONNECTION, null).also { settle() }

    fun cancel(): DartExecutor.MethodReply = dart.cancel(DEVICE_CONNECTION, null).also { settle() }

    /** The permission request the activity made and nobody has answered yet, if any. */
    fun pendingRequest() = shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered }

    /** Grants the permissions; a pending request is then answered as the system would. */
    fun grant(permissions: Collection<String> = BLUETOOTH) {
        shadowOf(app).grantPermissions(*permissions.toTypedArray())
        answer()
    }

    /** Takes the permissions away; a pending request is then answered as the system would. */
    fun deny(permissions: Collection<String> = BLUETOOTH) {
        shadowOf(app).denyPermissions(*permissions.toTypedArray())
        answer()
    }

    private fun answer() {
        val request = pendingRequest() ?: return settle()
        answered = request
        val results = request.requestedPermissions
            .map { if (app.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED) 0 else -1 }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results.toIntArray())
        if (dialogUp) screen.resume()
        dialogUp = false
        settle()
    }

    /** Lets ms of time pass on the main looper's clock, with the other threads running. */
    fun pass(ms: Long) {
        var left = ms
        while (left > 0) {
            val step = minOf(left, 50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            Thread.sleep(2)
            left -= step
        }
        settle()
    }

    /** Dart's shared_preferences saves key as its Android side keeps it: a double as a prefixed string. */
    fun store(key: String, value: Any?) {
        val prefs = app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
        when (value) {
            is Double -> prefs.putString("flutter.$key", NotificationPlayer.FLUTTER_DOUBLE + value)
            is Int -> prefs.putLong("flutter.$key", value.toLong())
            is Boolean -> prefs.putBoolean("flutter.$key", value)
            else -> prefs.putString("flutter.$key", value.toString())
        }
        prefs.commit()
        settle()
    }

    /** A switch in the app's default preferences, such as muteOnCallEnabled. */
    fun setting(key: String, on: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, on).commit()
        settle()
    }

    /** The phone's call state: idle, ringing or offhook. */
    fun phone(state: String) {
        val call = listOf("idle", "ringing", "offhook").indexOf(state).also { require(it >= 0) { "phone $state" } }
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setCallState(call)
        settle()
    }

    /** The headset powers down: its audio profiles disconnect and it closes the GAIA link from its side. */
    fun switchOff() {
        headset.disconnectAudio(app)
        headset.dropLink()
        settle()
    }

    /** The headset powers up: its audio profiles connect. */
    fun switchOn() {
        headset.connectAudio(app)
        settle()
    }

    /** Tells onSpoken what each speech engine has spoken since it was last told. */
    private fun reportSpoken() {
        val volume = ShadowTextToSpeech.getLastParams()?.getFloat("volume")
        for (engine in engines) {
            val texts = shadowOf(engine).spokenTextList
            val voice = shadowOf(engine).currentVoice?.name
            texts.drop(told[engine] ?: 0).forEach { onSpoken("$it (volume $volume, voice $voice)") }
            told[engine] = texts.size
        }
    }

    /** The engine binds to a new TextToSpeech and tells it that it is ready. */
    private fun bindSpeechEngine() {
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance() ?: return
        if (tts !in engines) {
            engines += tts
            shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        }
    }

    /** Puts back what outlives Robolectric's reset between tests: the connections and the registry. */
    fun close() {
        ComponentRegistry.releaseAll()
        ConnectionHolder.deinit()
    }

    /**
     * Runs what is due on the main looper, giving the link's threads time to answer, and the
     * speech player's thread time to take up its text and speak it to the end (up to 5 s), and
     * hands on the start commands made meanwhile. A permission request puts the dialog up.
     */
    fun settle() {
        do {
            var round = 0
            while (round++ < 10 || speaking() && round < 1000) {
                bindSpeechEngine()
                reportSpoken()
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            reportSpoken()
        } while (runServices())
        if (!dialogUp && ::screen.isInitialized && pendingRequest() != null) {
            screen.pause()
            dialogUp = true
        }
    }

    private fun speaking() = NotificationPlayer.instance?.let { it.playing || !it.looper.queue.isIdle } == true

    /**
     * As Android does: a start command reaches the running device service (the bind's intent, also
     * listed, has no action; the app's commands all have one) or starts the time-signal service,
     * and a stopped time-signal service ends. True when a command was handed on.
     */
    private fun runServices(): Boolean {
        var started = false
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            when (intent.component?.className) {
                DeviceListenerService::class.java.name -> if (intent.action != null) {
                    (app as BaristaApplication).service?.onStartCommand(intent, 0, ++startId)
                    started = true
                }
                ScheduledNotificationService::class.java.name -> {
                    timeSignal = (timeSignal ?: Robolectric.buildService(ScheduledNotificationService::class.java, intent).create())
                        .withIntent(intent).startCommand(0, 1)
                    started = true
                }
            }
        }
        while (true) {
            val intent = shadowOf(app).nextStoppedService ?: break
            if (intent.component?.className == ScheduledNotificationService::class.java.name) {
                timeSignal?.destroy()
                timeSignal = null
            }
        }
        return started
    }

    /** The armed alarms, each as its time in Asia/Tokyo, in order. */
    fun alarms(): List<String> = alarmManager.scheduledAlarms.sortedBy { it.triggerAtMs }
        .map { Instant.ofEpochMilli(it.triggerAtMs).atZone(ZoneId.of("Asia/Tokyo")).toLocalDateTime().toString() }

    /** The next armed alarm goes off, as when its time comes. */
    fun fireNextAlarm() {
        alarmManager.scheduledAlarms.minByOrNull { it.triggerAtMs }?.let { alarmManager.fireAlarm(it) }
        settle()
    }

    /** Notifications posted since the last call, also ones cancelled since: channel, title and text. */
    fun newNotifications(): List<String> =
        ShadowPostedNotifications.posted.drop(shown).also { shown += it.size }
            .map { "${it.channelId} ${it.extras.getCharSequence(Notification.EXTRA_TITLE)} ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}" }

    /** The home-screen widget, placed on first use: its image, mute label and button state. */
    fun widget(): String {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        if (widgetId == 0) widgetId = widgets.createWidget(AssistantWidget::class.java, R.layout.widget_mucco_small_layout)
        val view = widgets.getViewFor(widgetId)
        val image = view.findViewById<ImageView>(R.id.assistant_image)!!.drawable
        val resId = shadowOf(image).createdFromResId
        return "image ${if (resId > 0) app.resources.getResourceEntryName(resId) else "stored thumbnail"}, " +
            "label ${view.findViewById<TextView>(R.id.assistant_mute_label)!!.text}, " +
            "button ${if (view.findViewById<android.view.View>(R.id.assistant_mute_button)!!.isEnabled) "enabled" else "disabled"}"
    }

    /** The widget's button is tapped. */
    fun tapWidget() {
        widget()
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById<android.view.View>(R.id.assistant_mute_button)!!.performClick()
        settle()
    }

    /** The user grants notification access: the listener is enabled in the secure setting, and the system binds it. */
    fun grantNotificationAccess() {
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, NotificationListener::class.java).flattenToString())
        notificationListener = Robolectric.buildService(NotificationListener::class.java).create().get()
        notificationListener!!.onListenerConnected()
        settle()
    }

    /** An app with a launcher activity is installed. */
    fun install(pkg: String) {
        val component = ComponentName(pkg, "$pkg.MainActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForActivity(component,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** The app posts a notification, posted now; with access granted, the listener hears it. */
    fun notify(pkg: String, title: String?, text: String?) {
        val notification = Notification.Builder(app, "app").setContentTitle(title).setContentText(text).build()
        notificationListener?.onNotificationPosted(StatusBarNotification(pkg, pkg, ++posted, null, 0, 0,
            notification, Process.myUserHandle(), null, System.currentTimeMillis()))
        NotificationPlayer.instance?.let { shadowOf(it.looper).idle() }
        settle()
    }

    companion object {
        const val DEVICE_CONNECTION = "kh.melvalia.jp/barista/device_connection"
        val BLUETOOTH = listOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val VOICE = Voice("ja-jp-x-jab-local", Locale.JAPAN, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, null)
    }
}
