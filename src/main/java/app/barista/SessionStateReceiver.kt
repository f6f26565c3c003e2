/*
 * Reacts to session-state broadcasts by ending the activity's reconnect attempts once the session
 * state extra equals 1, then starts any upgrade that was marked pending.
 */
package app.barista

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import jp.melvalia.Zeeny.MainActivity

/**
 * Receiver for connection changed event
 * */
class SessionStateReceiver(
    private val activity: MainActivity
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        val action = intent?.action
        val bundle = intent?.extras

        if (action == "jp.melvalia.lib.baristacore.gaia.action.SESSION_STATE_CHANGED") {
            Log.d(
                "MainActivity", "createDeviceConnectionStateChangeReceiver " +
                        "onReceive GAIAConnection.ACTION_SESSION_STATE_CHANGED "
            )

            // A missing bundle or extra counts as 0, so only an explicit 1 stops reconnecting.
            if ((bundle?.getInt("jp.melvalia.lib.baristacore.gaia.extra.SESSION_STATE") ?: 0)
                == 1
            ) {
                Log.d("MainActivity", "stopReconnect")
                // stop reconnect task
                activity.taskHandler.removeCallbacksAndMessages(null)
                // reset reconnect counter
                activity.counter = 0
                // The flag is cleared before the call so each pending request starts once, using
                // the saved pendingStartArgs.
                if (activity.pendingStart) {
                    activity.pendingStart = false
                    activity.startUpgrade(activity.isVoiceStore)
                }
            }
        }
    }
}
