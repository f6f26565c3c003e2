/*
 * The host's part of the start, as Android does it, under Robolectric: Robolectric has created
 * ZeenyApplication, whose bind creates DeviceListenerService (robolectric.bindRealServices); the
 * headset stand-in is paired and its audio connected, with the Bluetooth permissions granted, less
 * those withheld; then
 * MainActivity goes through its lifecycle. Dart's side is the engine's DartExecutor. Permission
 * requests the activity makes are answered by grant and deny, as the system dialog would. The
 * speech engine (Robolectric's TextToSpeech) offers one Japanese voice and tells each new
 * TextToSpeech that it is ready, as Android's engine does once bound; an utterance ends when the
 * main looper runs.
 */
package jp.melvalia.Zeeny.start

import android.Manifest
import android.app.Application
import android.content.Context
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
import jp.melvalia.Zeeny.MainActivity
import jp.melvalia.lib.baristacore.connections.ConnectionHolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import stubs.headset.Headset

class ZeenyHost(withheld: Collection<String> = emptyList()) {
    val app: Application = RuntimeEnvironment.getApplication()
    val headset: Headset = Headset.pairAndPrepare(app)
    val activity: MainActivity
    val dart: DartExecutor get() = activity.flutterEngine.dartExecutor
    private var answered: Any? = null
    private val engines = mutableListOf<TextToSpeech>()
    private var told = 0
    /** Told of each text the speech engine speaks, with the volume and voice. */
    var onSpoken: (String) -> Unit = {}

    init {
        ShadowTextToSpeech.addVoice(VOICE)
        // A supported model by its name (DeviceHelper.detectModel), with its audio connected.
        shadowOf(headset.device).setName("Sonvelo ANC")
        headset.connectAudio(app)
        if (withheld.isNotEmpty()) shadowOf(app).denyPermissions(*withheld.toTypedArray())
        settle()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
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

    /** Tells onSpoken what the speech engine has spoken since it was last told. */
    private fun reportSpoken() {
        val texts = engines.flatMap { shadowOf(it).spokenTextList }
        val volume = ShadowTextToSpeech.getLastParams()?.getFloat("volume")
        val voice = engines.lastOrNull()?.let { shadowOf(it).currentVoice?.name }
        texts.drop(told).forEach { onSpoken("$it (volume $volume, voice $voice)") }
        told = texts.size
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
        ConnectionHolder.deinit()
        ComponentRegistry.releaseAll()
    }

    /**
     * Runs what is due on the main looper, giving the link's threads time to answer, and the
     * speech player's thread time to speak its text to the end (up to 5 s).
     */
    fun settle() {
        var round = 0
        while (round++ < 10 || NotificationPlayer.instance?.playing == true && round < 1000) {
            bindSpeechEngine()
            reportSpoken()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    companion object {
        const val DEVICE_CONNECTION = "kh.melvalia.jp/barista/device_connection"
        val BLUETOOTH = listOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val VOICE = Voice("ja-jp-x-jab-local", Locale.JAPAN, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, null)
    }
}
