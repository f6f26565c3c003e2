/*
 * Starts and stops the activity's device-state feeds as the event stream gains or loses its
 * listener: onListen registers a SessionStateReceiver for session-state broadcasts and subscribes
 * the sink to the connection state, and onCancel unregisters that receiver, clears it and cancels
 * that subscription.
 */
package app.barista

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import io.flutter.plugin.common.EventChannel
import app.device.ComponentRegistry
import jp.melvalia.Zeeny.MainActivity
import reactive.Subscription

class DeviceStateStreamHandler(
    private val activity: MainActivity
) : EventChannel.StreamHandler {
    /** The sink's subscription to the connection state, cancelled with the listener. */
    private var stateSubscription: Subscription? = null

    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        //  SESSION_STATE_CHANGED
        activity.receiver = SessionStateReceiver(activity)
        val filter =
            IntentFilter("jp.melvalia.lib.baristacore.gaia.action.SESSION_STATE_CHANGED")

        // From API 33 on, the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
        // from other apps do not reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.context.registerReceiver(activity.receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity.context.registerReceiver(activity.receiver, filter)
        }

        // Register State Update
        EventSinkObserver(events)
            .also {
                // The subscription is added to activity.disposables, so its lifetime follows that
                // collection.
                stateSubscription = ComponentRegistry.connection.sessionOpen.subscribe(activity.disposables, it)
            }
    }

    override fun onCancel(arguments: Any?) {
        stateSubscription?.cancel()
        stateSubscription = null
        activity.receiver?.let {
            activity.unregisterReceiver(it)
            activity.receiver = null
        }
    }
}
