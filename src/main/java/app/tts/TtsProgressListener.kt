/*
 * Receives Android TextToSpeech progress callbacks for one of two owners, chosen by kind. With
 * kind 0 it updates a DefaultTtsPlayer's UtteranceState. With any other value it treats owner as a
 * PluginHolder and reports named events such as speak.onStart or synth.onComplete through
 * PluginHolder.emit. For the holder, each callback tests the utterance id against STF_ to tell
 * synth events from speak events. The end callbacks also clear per-utterance state and abandon the
 * holder's audio focus request. The onStop, two-argument onError and onRangeStart overrides handle
 * only kind 1 and pass every other kind to the base class.
 */
package app.tts

import app.plugin.DelayedAction
import app.plugin.PluginHolder

import android.speech.tts.UtteranceProgressListener
import android.util.Log

import app.speech.UtteranceState


// Kind 0 reports to a DefaultTtsPlayer, any other kind to a PluginHolder.
class TtsProgressListener(
    val owner: Any,
    val kind: Int,
) : UtteranceProgressListener() {

    override fun onStart(utteranceId: String) {
        when (kind) {
            0 -> {
                // The property is assigned directly rather than through setState, so a start never
                // counts down the session's speechLatch or releases the session.
                Log.d("DefaultTTSPlayer", "onStart speak")
                (owner as DefaultTtsPlayer).state = UtteranceState.START
            }
            else -> {
                val synth = utteranceId.startsWith("STF_")
                val holder = owner as PluginHolder
                // Branch order matters: a synth id wins even while paused. Otherwise a paused
                // holder reports speak.onContinue and clears isPaused, so the next start is
                // reported as a plain speak.onStart.
                if (synth) {
                    PluginHolder.emit(holder, "synth.onStart", true)
                } else if (holder.isPaused) {
                    PluginHolder.emit(holder, "speak.onContinue", true)
                    holder.isPaused = false
                } else {
                    io.flutter.Log.d("TTS", "Utterance ID has started: $utteranceId")
                    PluginHolder.emit(holder, "speak.onStart", true)
                }
            }
        }
    }

    override fun onDone(utteranceId: String) {
        when (kind) {
            0 -> {
                // DONE goes through setState, which frees the waiting NotificationPlayer and posts
                // a playback event.
                Log.d("DefaultTTSPlayer", "onDone speak")
                (owner as DefaultTtsPlayer).setState(UtteranceState.DONE)
            }
            else -> {
                // Silence utterances produce no callbacks
                if (utteranceId.startsWith("SIL_")) return
                val synth = utteranceId.startsWith("STF_")
                val holder = owner as PluginHolder
                if (synth) {
                    PluginHolder.setSynthesizing(holder, false)
                    io.flutter.Log.d("TTS", "Utterance ID has completed: $utteranceId")
                    // Only when a caller waits for synthesis is isSynthesizing cleared and
                    // DelayedAction kind 0 posted. The holder's handler must be non-null then, or
                    // the !! throws.
                    if (holder.awaitSynthCompletion) {
                        holder.isSynthesizing = false
                        holder.handler!!.post(DelayedAction(holder, 0))
                    }
                    PluginHolder.emit(holder, "synth.onComplete", true)
                } else {
                    io.flutter.Log.d("TTS", "Utterance ID has completed: $utteranceId")
                    // A waiting speak call is released only when pendingCount is zero. With
                    // pendingCount at 2, completion is still emitted but isSpeaking stays true.
                    if (holder.awaitSpeakCompletion && holder.pendingCount == 0) {
                        holder.isSpeaking = false
                        holder.handler!!.post(DelayedAction(holder, 1))
                    }
                    PluginHolder.emit(holder, "speak.onComplete", true)
                }
                // Runs after either branch: the range start returns to 0, currentText is dropped
                // and the id leaves utterances, so later progress lookups for this id find no
                // text.
                holder.lastRangeStart = 0
                holder.currentText = null
                holder.utterances.remove(utteranceId)
                // Copying the property to a local allows the null check. Focus is abandoned only
                // if a request exists, and the step is skipped quietly when audioManager is null.
                val request = holder.focusRequest
                if (request != null) {
                    holder.audioManager?.abandonAudioFocusRequest(request)
                }
            }
        }
    }

    override fun onStop(utteranceId: String?, interrupted: Boolean) {
        when (kind) {
            // With kind 0 the base method runs instead, so a DefaultTtsPlayer sees no state change
            // on a stop.
            1 -> {
                val holder = owner as PluginHolder
                io.flutter.Log.d("TTS", "Utterance ID has been stopped: $utteranceId. Interrupted: $interrupted")
                if (holder.awaitSpeakCompletion) {
                    holder.isSpeaking = false
                }
                // isPaused picks the event, speak.onPause or speak.onCancel, and is left set here;
                // the resume branch of onStart clears it.
                if (holder.isPaused) {
                    PluginHolder.emit(holder, "speak.onPause", true)
                } else {
                    PluginHolder.emit(holder, "speak.onCancel", true)
                }
                val request = holder.focusRequest
                if (request != null) {
                    holder.audioManager?.abandonAudioFocusRequest(request)
                }
            }
            else -> super.onStop(utteranceId, interrupted)
        }
    }

    override fun onError(utteranceId: String) {
        when (kind) {
            0 -> {
                // ERROR also goes through setState, which frees the player as DONE does.
                Log.e("DefaultTTSPlayer", "onError speak")
                (owner as DefaultTtsPlayer).setState(UtteranceState.ERROR)
            }
            else -> {
                val synth = utteranceId.startsWith("STF_")
                val holder = owner as PluginHolder
                if (synth) {
                    PluginHolder.setSynthesizing(holder, true)
                    if (holder.awaitSynthCompletion) {
                        holder.isSynthesizing = false
                    }
                    PluginHolder.emit(holder, "synth.onError", "Error from TextToSpeech (synth)")
                } else {
                    if (holder.awaitSpeakCompletion) {
                        holder.isSpeaking = false
                    }
                    PluginHolder.emit(holder, "speak.onError", "Error from TextToSpeech (speak)")
                }
                val request = holder.focusRequest
                if (request != null) {
                    holder.audioManager?.abandonAudioFocusRequest(request)
                }
            }
        }
    }

    /**
     * For kind 0, the base class's default implementation calls the one-argument onError, so a
     * DefaultTtsPlayer still ends in ERROR.
     */
    override fun onError(utteranceId: String?, errorCode: Int) {
        when (kind) {
            1 -> {
                val synth = utteranceId?.startsWith("STF_") == true
                val holder = owner as PluginHolder
                if (synth) {
                    PluginHolder.setSynthesizing(holder, true)
                    if (holder.awaitSynthCompletion) {
                        holder.isSynthesizing = false
                    }
                    PluginHolder.emit(holder, "synth.onError", "Error from TextToSpeech (synth) - $errorCode")
                } else {
                    if (holder.awaitSpeakCompletion) {
                        holder.isSpeaking = false
                    }
                    PluginHolder.emit(holder, "speak.onError", "Error from TextToSpeech (speak) - $errorCode")
                }
            }
            else -> super.onError(utteranceId, errorCode)
        }
    }

    override fun onRangeStart(utteranceId: String?, start: Int, end: Int, frame: Int) {
        when (kind) {
            1 -> {
                // Synth utterances report no progress and leave lastRangeStart unchanged.
                if (utteranceId?.startsWith("STF_") == true) return
                val holder = owner as PluginHolder
                // Stored before emitting so other code can see how far speech has reached. onDone
                // resets it to 0.
                holder.lastRangeStart = start
                super.onRangeStart(utteranceId, start, end, frame)
                if (utteranceId != null && !utteranceId.startsWith("STF_")) {
                    val txt = holder.utterances[utteranceId] as String?
                    val progressData = HashMap<String, String?>()
                    progressData["text"] = txt
                    progressData["start"] = start.toString()
                    progressData["end"] = end.toString()
                    // The engine's range indexes the stored text. For "hello world" with start 6
                    // and end 11, word is "world" and start and end are sent as the strings "6"
                    // and "11".
                    val word = txt!!.substring(start, end)
                    progressData["word"] = word
                    PluginHolder.emit(holder, "speak.onProgress", progressData)
                }
            }
            else -> super.onRangeStart(utteranceId, start, end, frame)
        }
    }
}
