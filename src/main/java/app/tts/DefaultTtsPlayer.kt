/*
 * Connects an Android TextToSpeech engine to a NotificationPlayer. The engine calls onInit once it
 * is ready or has failed. applySettings then copies the player's rate, volume and voice and counts
 * down the player's initSignal, which unblocks the waiting play request in DispatchRunnable kind
 * 4. Progress arrives through TtsProgressListener, which calls setState. Reaching DONE or ERROR
 * frees the session for the next request and posts a playback event.
 */
package app.tts

import app.device.ComponentRegistry
import app.device.listeners.NotificationPlayer
import app.network.SourceHolder

import android.speech.tts.TextToSpeech
import android.util.Log

import events.EventObserver
import app.speech.UtteranceState

class DefaultTtsPlayer : TextToSpeech.OnInitListener {
    var tts: TextToSpeech? = null
    /**
     * Its source must be a NotificationPlayer, because applySettings casts it; a null ref makes
     * applySettings do nothing.
     */
    var playerRef: SourceHolder? = null
    @JvmField var state: UtteranceState? = null
    /**
     * Copied from the player in applySettings.
     */
    var volume: Float = 0f
    var voiceName: String? = null
    /**
     * The rate the engine starts with; SpeakingState sets it when it builds the player.
     */
    var speechRate: Float = 1.0f
    /**
     * The text being spoken; NotificationPlayer sets it for each utterance.
     */
    var text: String? = null
    var session: NotificationPlayer? = null

    fun setState(newState: UtteranceState) {
        state = newState
        val p = session
        if (p != null) {
            // The latch is counted down on every state change. An utterance that ends, in DONE or
            // in ERROR, clears playing, releases the session and posts the event.
            p.speechLatch?.countDown()
            if (state == UtteranceState.DONE || state == UtteranceState.ERROR) {
                p.playing = false
                p.release()
                (ComponentRegistry.speechFinished.source as EventObserver).onNext(Unit)
            }
        }
    }

    fun setVoice(voiceName: String) {
        try {
            if (voiceName.isNotEmpty()) {
                // Only an exact name match is applied. An empty name skips the lookup and keeps
                // the current voice.
                val v = tts?.getVoices()?.find { it.name == voiceName }
                if (v != null) {
                    tts?.setVoice(v)
                    Log.d("DefaultTTSPlayer", "Voice set to: ${v.name} (${v.locale})")
                } else {
                    Log.w("DefaultTTSPlayer", "Voice not found: $voiceName")
                }
            }
        } catch (e: NullPointerException) {
        }
    }

    fun applySettings(initialized: Boolean) {
        val ref = playerRef
        if (ref != null) {
            val p = ref.source as NotificationPlayer
            // On failed init the player is released and initSignal is not counted down.
            if (!initialized) {
                p.release()
                return
            }
            try {
                tts?.setPitch(1.0f)
            } catch (e: NullPointerException) {
            }
            val speed = p.speechRate
            try {
                tts?.setSpeechRate(speed)
            } catch (e: NullPointerException) {
            }
            this.volume = p.volume
            setVoice(p.voiceName)
            p.initLatch?.countDown()
        }
    }

    override fun onInit(status: Int) {
        // Status 0 is TextToSpeech.SUCCESS. A null tts is handled like a failure.
        if (status == 0 && tts != null) {
            Log.d("DefaultTTSPlayer", "TTS: initialized")
            tts?.setPitch(1.0f)
            tts?.setSpeechRate(1.0f)
            applySettings(true)
            return
        }
        Log.e("DefaultTTSPlayer", "TTS: failed to initialize")
        applySettings(false)
    }
}
