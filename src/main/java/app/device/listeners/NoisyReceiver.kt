/*
 * Receives AUDIO_BECOMING_NOISY, sent when audio is about to move to the phone's speaker (for
 * example when headphones are unplugged), and stops the speech the player is giving.
 */
package app.device.listeners

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager

class NoisyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
            NotificationPlayer.instance?.player?.tts?.stop()
        }
    }
}
