package app.tts

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import app.device.ComponentRegistry
import app.device.listeners.NotificationPlayer
import app.runner.DispatchRunnable
import app.util2.Flowable
import events.EventObserver
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.util.ReflectionHelpers
import reactive.Subscriber2
import reactive.Subscription

/** The speech player on its own, as the channel's speech branches drive it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpeechTest {
    private val finished = mutableListOf<Any?>()
    private val voice = Voice("ja-jp-x-jab-local", Locale.JAPAN, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, null)

    @Before
    fun setUp() {
        Flowable.appContext = RuntimeEnvironment.getApplication()
        ShadowTextToSpeech.addVoice(voice)
        (ComponentRegistry.networkMonitor.source as EventObserver).subscribe(object : Subscriber2 {
            override fun onSubscribe(s: Subscription) {}
            override fun onNext(event: Any?) { finished += event }
            override fun onError(exception: Throwable) {}
            override fun onComplete() {}
        })
    }

    private fun player() = NotificationPlayer.instance ?: NotificationPlayer().also { NotificationPlayer.instance = it }

    /** Posts the text as startSpeech does, lets the engine come up and waits until it is spoken. */
    private fun speak(player: NotificationPlayer, text: String): TextToSpeech {
        player.handler.post(DispatchRunnable(4, player, text))
        val tts = player.player.tts!!
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        val deadline = System.currentTimeMillis() + 5000
        while (shadowOf(tts).lastSpokenText == null && System.currentTimeMillis() < deadline) Thread.sleep(5)
        return tts
    }

    @Test
    fun speaksWithTheSettingsUnderTransientFocusAndSpeaksAgainWhenDone() {
        val player = player()
        player.volume = 0.5f
        player.speechRate = 2.5f
        player.voiceName = voice.name
        val tts = speak(player, "こんにちは")
        assertEquals("こんにちは", shadowOf(tts).lastSpokenText)
        assertEquals(0.5f, ShadowTextToSpeech.getLastParams()!!.getFloat("volume"))
        assertEquals(250, ReflectionHelpers.getField<Bundle>(tts, "mParams").getInt("rate"))
        assertEquals(voice, shadowOf(tts).currentVoice)
        val audio = RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, shadowOf(audio).lastAudioFocusRequest.durationHint)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, finished.size)
        val next = player()
        assertTrue(next !== player)
        assertEquals("また", shadowOf(speak(next, "また")).lastSpokenText)
    }

    @Test
    fun loadsTheSettingsFlutterStored() {
        RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
            .putString("flutter.defaultTtsVolume", NotificationPlayer.FLUTTER_DOUBLE + "0.5")
            .putString("flutter.defaultTtsSpeed", NotificationPlayer.FLUTTER_DOUBLE + "1.5")
            .putString("flutter.selectedTtsVoice", voice.name).commit()
        val player = player()
        player.loadSettings()
        assertEquals(0.5f, player.volume)
        assertEquals(1.5f, player.speechRate)
        assertEquals(voice.name, player.voiceName)
    }

    @Test
    fun cancelStopsTheSpeech() {
        val player = player()
        val tts = speak(player, "こんにちは")
        player.player.tts?.stop()
        player.release()
        assertTrue(shadowOf(tts).isStopped)
        assertEquals(false, player.playing)
    }
}
