/*
 * Issue 9's jobs through MainActivity's "barista" channel as Dart calls it: the speech settings,
 * startSpeech spoken by Android's TextToSpeech under transient audio focus, didFinishSpeaking
 * (also after an utterance that ends in an error), mute during a call and cancelTTS.
 */
package jp.melvalia.Zeeny

import android.Manifest
import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import android.telephony.TelephonyManager
import androidx.preference.PreferenceManager
import app.base.SpeakingState
import app.device.listeners.NotificationPlayer
import io.flutter.embedding.engine.dart.DartExecutor
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class SpeechTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The voice is registered with ShadowTextToSpeech in setUp, so setTtsVoice can find it by
     * name.
     */
    private val voice = Voice("ja-jp-x-jab-local", Locale.JAPAN, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, null)
    private lateinit var dart: DartExecutor

    @Before
    fun setUp() {
        // NotificationPlayer.instance is static. Clearing it keeps an earlier test's player out,
        // so instance!! below is the player this test's calls created.
        NotificationPlayer.instance = null
        ShadowTextToSpeech.addVoice(voice)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // setup() takes MainActivity through its start, so its Flutter engine and DartExecutor
        // exist; the executor records everything sent to Dart.
        dart = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!.dartExecutor
    }

    /** The last player's thread stops, as the app's exit would stop it. */
    @After
    fun tearDown() {
        NotificationPlayer.instance?.release()
    }

    private fun call(method: String, arguments: Any? = null) = dart.callMethod("barista", method, arguments)

    /**
     * Counts didFinishSpeaking messages of any kind sent to Dart so far.
     */
    private fun finished() = dart.getSent().count { it.name == "didFinishSpeaking" }

    /** Dart asks for speech; the engine comes up, as Android's does once bound, and speaks. */
    private fun speak(text: String): TextToSpeech {
        call("startSpeech", text)
        // Robolectric's engine does not report init by itself, so the test calls onInit(SUCCESS)
        // on the player's engine by hand.
        val tts = NotificationPlayer.instance!!.player.tts!!
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        val deadline = System.currentTimeMillis() + 5000
        // The text is spoken asynchronously, so the test polls every 5 ms for up to 5000 ms. If
        // time runs out it returns anyway, and the caller's assertion fails.
        while (shadowOf(tts).lastSpokenText == null && System.currentTimeMillis() < deadline) Thread.sleep(5)
        return tts
    }

    @Test
    fun theSettingsAreSpokenWithUnderTransientFocusAndWhenDoneDartHearsAndMaySpeakAgain() {
        call("setTtsVolume", 0.5)
        call("setTtsSpeed", 1.2)
        call("setTtsVoice", voice.name)
        val tts = speak("こんにちは")
        assertEquals("こんにちは", shadowOf(tts).lastSpokenText)
        assertEquals(0.5f, ShadowTextToSpeech.getLastParams()!!.getFloat("volume"))
        // The engine's private mParams Bundle is read by reflection. After setTtsSpeed 1.2 it must
        // hold rate 250.
        assertEquals(250, ReflectionHelpers.getField<Bundle>(tts, "mParams").getInt("rate"))
        assertEquals(voice, shadowOf(tts).currentVoice)
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Speech must ask for transient audio focus that lets other audio duck.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, shadowOf(audio).lastAudioFocusRequest.durationHint)
        assertEquals(0, finished())
        // didFinishSpeaking reaches Dart only through the main looper: 0 before the idle, 1 after
        // it.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, finished())
        // The same player must speak again after a finished utterance.
        assertEquals("また", shadowOf(speak("また")).lastSpokenText)
    }

    @Test
    fun anEmptyTextEndsInAnErrorThatDartHearsAsFinishedAndTheNextTextIsSpoken() {
        call("startSpeech", "")
        shadowOf(NotificationPlayer.instance!!.player.tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        val deadline = System.currentTimeMillis() + 5000
        // The finish comes through the main looper, so this loop idles the looper instead of
        // sleeping, for up to 5 s.
        while (finished() == 0 && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, finished())
        assertEquals("二", shadowOf(speak("二")).lastSpokenText)
    }

    @Test
    fun aNullTextEndsAsAnEmptyOneAndDoesNotHoldItsCaller() {
        // This call only brings NotificationPlayer.instance into being, with nothing queued to
        // speak.
        call("setTtsVolume", 0.5)
        val player = NotificationPlayer.instance!!
        shadowOf(player.player.tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        // playTextSync(null) runs on a daemon thread joined for at most 5 s. If it blocks, the
        // thread does not keep the JVM alive, and isAlive shows the hang.
        val caller = Thread { player.playTextSync(null) }.apply { isDaemon = true; start(); join(5000) }
        assertFalse(caller.isAlive)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, finished())
    }

    @Test
    fun bringingTheSpeechUpAgainShutsThePreviousEngineDown() {
        call("setTtsVolume", 0.5)
        val player = NotificationPlayer.instance!!
        val first = player.player.tts!!
        // Starting the engine again for the same player must shut the first engine down and leave
        // the new one running.
        SpeakingState().initTextToSpeech(player)
        assertTrue(shadowOf(first).isShutdown)
        assertFalse(shadowOf(player.player.tts).isShutdown)
    }

    @Test
    fun syncAppliesTheSettingsDartStored() {
        // Keys carry the flutter. prefix, and doubles are stored as strings behind
        // NotificationPlayer.FLUTTER_DOUBLE. commit writes them before syncTtsSettings reads them.
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
            .putString("flutter.defaultTtsVolume", NotificationPlayer.FLUTTER_DOUBLE + "0.5")
            .putString("flutter.defaultTtsSpeed", NotificationPlayer.FLUTTER_DOUBLE + "1.5")
            .putString("flutter.selectedTtsVoice", voice.name).commit()
        assertEquals(true, call("syncTtsSettings").value)
        val player = NotificationPlayer.instance!!
        // With speed 1.5 the engine's rate must be 150 and the player's volume 0.5f.
        assertEquals(0.5f, player.player.volume)
        assertEquals(150, ReflectionHelpers.getField<Bundle>(player.player.tts, "mParams").getInt("rate"))
        assertEquals(voice, shadowOf(player.player.tts).currentVoice)
    }

    @Test
    fun nothingIsSpokenDuringACallWhenMuteOnCallIsSet() {
        // The mute flag lives in the default preferences, not in the Flutter file.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("muteOnCallEnabled", true).commit()
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        call("startSpeech", "こんにちは")
        val player = NotificationPlayer.instance!!
        shadowOf(player.player.tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        val drained = CountDownLatch(1)
        // A Handler runs its messages in order, so once this posted latch counts down, all the
        // work the player queued on that handler before it has run.
        player.handler.post { drained.countDown() }
        assertTrue(drained.await(5, TimeUnit.SECONDS))
        // No text may have been spoken while the call state is off-hook.
        assertNull(shadowOf(player.player.tts).lastSpokenText)
    }

    @Test
    fun cancelStopsTheSpeechAndDartHearsItFinished() {
        val tts = speak("こんにちは")
        call("cancelTTS")
        assertTrue(shadowOf(tts).isStopped)
        // The stop's finish is delivered through the main looper, so it is idled before counting.
        shadowOf(Looper.getMainLooper()).idle()
        // One for the cancel, and one as Robolectric's engine still ends the stopped utterance.
        assertEquals(2, finished())
    }
}
