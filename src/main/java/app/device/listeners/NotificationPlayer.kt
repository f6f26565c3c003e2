/*
 * Plays notification text aloud through text-to-speech while holding transient audio focus,
 * blocking the caller until speech ends. The constructor loads voice settings, watches the
 * mute-on-call preference, builds the dispatcher state, starts a background handler thread, and
 * registers for the audio-becoming-noisy broadcast. playTextSync builds a focus request whose
 * callbacks run on that thread, configures the shared player, speaks, then waits on speechLatch.
 * release undoes the registrations, stops speech and quits the thread, and acts only while the
 * companion instance is set.
 */
package app.device.listeners

import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.util.Log
import androidx.preference.PreferenceManager
import app.base.EventSink
import app.base.NotificationBaseFilter
import app.base.SpeakingState
import app.collections.EntryIterable
import app.dispatch.BaseDispatcher
import app.speech.UtteranceState
import app.store.EntryStore
import app.tts.DefaultTtsPlayer
import app.util.DeviceHelper
import app.util.Flowable as ContextHelper
import java.util.concurrent.CountDownLatch

/**
 * NotificationPlayer is a singleton class responsible for playing notification speech.
 * It manages text-to-speech (TTS) and audio focus.
 */
class NotificationPlayer() {
    /**
     * Volatile because it is written and read from different threads; release clears it.
     */
    @Volatile var playing: Boolean = false

    /**
     * Must be assigned before playTextSync or release runs, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var player: DefaultTtsPlayer

    /**
     * Looper of the background thread created in init; release interrupts and quits it.
     */
    val looper: Looper
    /**
     * Runs audio focus change callbacks on the background thread instead of the main thread.
     */
    val handler: Handler
    val mainHandler: Handler
    val entryStore = EntryStore(2)
    val entries = EntryIterable(entryStore)
    val controller = EventSink(NotificationBaseFilter(), this, DeviceHelper(7))
    val noisyReceiver: NoisyReceiver?
    var initLatch: CountDownLatch? = null
    /**
     * Replaced with a fresh one-count latch on every playTextSync call; the caller stays blocked
     * until something counts it down.
     */
    var speechLatch: CountDownLatch? = null
    /**
     * Kept so release can abandon the last focus request that was made.
     */
    var focusRequest: AudioFocusRequest? = null
    val audioFocusListener = NotificationAudioFocusListener(0)

    @JvmField val prefs: SharedPreferences
    val prefsListener: MuteOnCallListener
    /**
     * Seeded from the default preferences in init; volatile so a change reported by prefsListener
     * is visible to any thread that reads it.
     */
    @Volatile @JvmField var muteOnCall: Boolean = false

    companion object {
        /**
         * Cleared by release, and release does nothing while it is null.
         */
        var instance: NotificationPlayer? = null

        /**
         * Flutter's shared_preferences stores a double as a string that starts with this prefix.
         */
        const val FLUTTER_DOUBLE = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu"
    }

    var speechRate: Float = 1.0f
    var volume: Float = 1.0f
    var voiceName: String = ""

    /**
     * loadSettings runs first so speechRate, volume and voiceName hold stored values before any
     * playback.
     */
    init {
        // Load TTS settings from SharedPreferences
        loadSettings()

        prefs = PreferenceManager.getDefaultSharedPreferences(ContextHelper.getAppContext())
        // The stored value is read once here, and the listener registered next keeps later changes
        // in step.
        muteOnCall = prefs.getBoolean("muteOnCallEnabled", false)
        prefsListener = MuteOnCallListener(this)
        prefs.registerOnSharedPreferenceChangeListener(prefsListener)

        // A SpeakingState is created and given to the controller only when its target is a
        // NotificationBaseFilter.
        when (val dispatcher: BaseDispatcher = controller.target as BaseDispatcher) {
            is NotificationBaseFilter -> {
                val state = SpeakingState()
                controller.setState(state)
                state.initTextToSpeech(this)
            }
        }
        // The thread is started before its looper is read, because a thread that has not been
        // started has no looper.
        val handlerThread = HandlerThread("NotificationPlaybackService")
        handlerThread.start()
        looper = handlerThread.looper
        handler = Handler(looper)
        mainHandler = Handler(Looper.getMainLooper())
        noisyReceiver = NoisyReceiver()
        val filter: IntentFilter = IntentFilter("android.media.AUDIO_BECOMING_NOISY")
        // Android sends this broadcast when audio output is about to move to the speaker, for
        // example when headphones are unplugged.
        ContextHelper.getAppContext().registerReceiver(noisyReceiver, filter)
    }

    /**
     * Loads TTS settings from SharedPreferences
     */
    fun loadSettings() {
        // Any failure while reading, such as a value that is not a number, falls into the
        // catch and resets all three settings to defaults.
        try {
            val prefs = ContextHelper.getAppContext().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
            
            // A key that is present is read as a float. For a missing key, the default string
            // "1.0" parses to 1.0f.
            volume = if (prefs.contains("flutter.defaultTtsVolume")) {
                val prefVolume = prefs.all["flutter.defaultTtsVolume"].toString().removePrefix(FLUTTER_DOUBLE).toFloat()
                prefVolume
            } else {
                prefs.getString("flutter.defaultTtsVolume", "1.0")?.toFloatOrNull() ?: 1.0f
            }
            Log.d("NotificationPlayer", "Loaded TTS volume from preferences: $volume")
            
            speechRate = if (prefs.contains("flutter.defaultTtsSpeed")) {
                val prefSpeed = prefs.all["flutter.defaultTtsSpeed"].toString().removePrefix(FLUTTER_DOUBLE).toFloat()
                prefSpeed
            } else {
                prefs.getString("flutter.defaultTtsSpeed", "1.0")?.toFloatOrNull() ?: 1.0f
            }
            Log.d("NotificationPlayer", "Loaded TTS speed from preferences: $speechRate")
            
            // An empty or missing voice leaves voiceName unchanged.
            val voice = prefs.getString("flutter.selectedTtsVoice", "")
            if (!voice.isNullOrEmpty()) {
                voiceName = voice
                Log.d("NotificationPlayer", "Loaded TTS voice from preferences: $voice")
            }
            
            Log.d("NotificationPlayer", "TTS settings loaded - Volume: $volume, Speed: $speechRate, Voice: $voice")
        } catch (e: Exception) {
            Log.e("NotificationPlayer", "Error loading TTS settings from preferences: ${e.message}")
            volume = 1.0f
            speechRate = 1.0f
            voiceName = ""
        }
    }

    fun release() {
        instance?.let {
            Log.d("NotificationPlayer", "release: unregistering SharedPreferences listener")
            // Unregistered first so no preference change reaches a player that is shutting down.
            it.prefs.unregisterOnSharedPreferenceChangeListener(it.prefsListener)
            instance = null
            player.tts?.stop()
            playing = false
            // Interrupting the thread wakes anything blocked on it, such as the speech latch wait,
            // before the looper stops.
            looper.thread.interrupt()
            looper.quit()
            noisyReceiver?.let { receiver ->
                try {
                    // Unregistering a receiver that is not registered throws, so the error is
                    // logged and release goes on.
                    ContextHelper.getAppContext().unregisterReceiver(receiver)
                } catch (e: Exception) {
                    Log.e("NotificationPlayer", e.message.toString())
                }
            }
            focusRequest?.let {
                val context = ContextHelper.getAppContext()
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audioManager.abandonAudioFocusRequest(it)
            }
        }
    }

    fun playTextSync(text: String?) {
        // GRANTED and DELAYED both count as success. A null request yields 0, which falls through
        // to false.
        val isRequestGranted = { focusRequest: AudioFocusRequest? ->
            var requestGranted: Boolean
            val obj = Any()

            val audioManager =
                    ContextHelper.getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val audioFocusResult =
                    focusRequest?.let { audioManager.requestAudioFocus(it) } ?: 0
            synchronized(obj) {
                requestGranted =
                        when (audioFocusResult) {
                            AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> true
                            AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> true
                            AudioManager.AUDIOFOCUS_REQUEST_FAILED -> false
                            else -> false
                        }
            }
            requestGranted
        }

        Log.d("NotificationPlayer", "playTextSync: $text")
        // Created before focus is requested and before speaking, so the latch already exists when
        // any completion arrives.
        speechLatch = CountDownLatch(1)

        Log.d("NotificationPlayer", "requestAudioFocus")

        // MAY_DUCK lets other audio keep playing at a lower volume. Delayed gain is accepted,
        // which makes DELAYED a possible result.
        focusRequest =
                AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                        .setAudioAttributes(
                                android.media.AudioAttributes.Builder()
                                        .setUsage(AudioAttributes.USAGE_MEDIA)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                        .setFlags(
                                                AudioAttributes.FLAG_AUDIBILITY_ENFORCED or
                                                        AudioAttributes.FLAG_HW_AV_SYNC
                                        )
                                        .build()
                        )
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(this.audioFocusListener, handler)
                        .build()

        val status = isRequestGranted(focusRequest)
        // Without focus nothing is spoken and the method returns at once without waiting on the
        // latch.
        if (status) {
            Log.d("NotificationPlayer", "AUDIOFOCUS_REQUEST_GRANTED")
            // A null text goes the way of an empty one, so it ends in ERROR and frees the wait
            // below.
            text.orEmpty().let {
                // The shared player receives text, rate, volume and voice, and this object becomes
                // its listener, so each call overwrites the previous call's settings.
                val ttsPlayer = player
                ttsPlayer.text = it
                val rate = speechRate
                try {
                    ttsPlayer.tts?.setSpeechRate(rate)
                } catch (e: NullPointerException) {
                }
                ttsPlayer.volume = volume
                ttsPlayer.setVoice(voiceName)
                ttsPlayer.session = this
                val currentText = ttsPlayer.text
                // Empty text or a missing engine is reported as UtteranceState.ERROR instead of
                // being spoken.
                if (!currentText.isNullOrEmpty()) {
                    val tts = ttsPlayer.tts
                    if (tts == null) {
                        ttsPlayer.setState(UtteranceState.ERROR)
                    } else {
                        val bundle = Bundle()
                        bundle.putFloat("volume", ttsPlayer.volume)
                        val utterance = ttsPlayer.text
                        // QUEUE_FLUSH drops any queued speech, and the text itself serves as the
                        // utterance id.
                        if (tts.speak(utterance, TextToSpeech.QUEUE_FLUSH, bundle, utterance) == TextToSpeech.ERROR) {
                            Log.e("DefaultTTSPlayer", "Executes TTS: Error")
                            ttsPlayer.setState(UtteranceState.ERROR)
                        }
                    }
                } else {
                    ttsPlayer.setState(UtteranceState.ERROR)
                }
            }
            // Wait for the speech to finish ☕️
            try {
                speechLatch?.await()
            } catch (e: InterruptedException) {
                // Stop speaking
                player.tts?.stop()
            }
            return
        }
        Log.d("NotificationPlayer", "AUDIOFOCUS_REQUEST_ERROR")
    }
}
