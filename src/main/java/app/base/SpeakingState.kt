/*
 * Acts as an automaton state whose initialization brings up text-to-speech for the notification
 * player. It creates a fresh latch and TTS player with normal rate, builds the engine with that
 * player as its init listener, and attaches a progress listener. If the automaton is still in a
 * SpeakingState, it then moves on to a ServiceBaseFilter and initializes it with the same player.
 */
package app.base

import app.device.listeners.NotificationPlayer
import app.tts.DefaultTtsPlayer
import app.tts.TtsProgressListener
import app.network.SourceHolder
import app.util.Flowable as ContextHelper
import app.dispatch.BaseDispatcher
import app.speech.UtteranceState

import android.speech.tts.TextToSpeech

import java.util.concurrent.CountDownLatch

public class SpeakingState : BaseDispatcher() {
    public override fun initialize(actions: NotificationPlayer) {
        this.initTextToSpeech(actions)
    }

    public fun initTextToSpeech(actions: NotificationPlayer) {
        // The latch counts down from 1 and is replaced on every call.
        actions.initLatch = CountDownLatch(1)
        // The engine of the player this call replaces, if there is one, is shut down below.
        val last = try { actions.player.tts } catch (e: UninitializedPropertyAccessException) { null }
        val player = DefaultTtsPlayer()
        player.speechRate = 1.0f
        player.state = UtteranceState.NONE
        actions.player = player
        val holder = SourceHolder(actions, 2)
        player.playerRef = holder
        last?.shutdown()
        val textTospeech = TextToSpeech(ContextHelper.getAppContext(), player)
        player.tts = textTospeech
        // The state becomes INIT only after the engine object exists, even though the engine's own
        // init callback may still be pending.
        player.state = UtteranceState.INIT
        val result = TtsProgressListener(player, 0)
        textTospeech.setOnUtteranceProgressListener(result)
        val target = actions.controller
        val isValid = (target.target as BaseDispatcher?) is SpeakingState
        // If another state has been set in the meantime, setup stops here and leaves that state in
        // place.
        if (!isValid) {
            return
        }
        val actionsImpl: BaseDispatcher = ServiceBaseFilter()
        val nextValue = target.extra as NotificationPlayer
        // The new state is made current before its initialize runs, so it is already current
        // during its own setup.
        target.setState(actionsImpl)
        actionsImpl.initialize(nextValue)
    }
}
