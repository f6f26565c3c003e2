/*
 * A state of the speech player's automaton (EventSink kind 17 holds the current one).
 * initialize runs when the automaton enters the state, with the player it drives.
 */
package app.dispatch

import app.device.listeners.NotificationPlayer

open class BaseDispatcher {
    open fun initialize(actions: NotificationPlayer) {
    }
}
