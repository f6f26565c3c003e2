/*
 * Groups one ValueStore that starts at false with one EventSubject and three EventObservers. All
 * of them are created once at construction and never reassigned, so every caller shares the same
 * instances for the holder's lifetime.
 */
package app.base

import events.EventObserver
import events.EventSubject
import store.ValueStore

public class ConnectionState {
    @JvmField public final val sessionOpen: ValueStore<Any?>
    public final val deviceGaia: EventSubject
    public final val bluetoothEnabled: EventObserver
    public final val bluetoothAudioConnection: EventObserver
    public final val bluetoothAudioDestination: EventObserver

    init {
        this.sessionOpen = ValueStore<Any?>(false)
        this.deviceGaia = EventSubject()
        this.bluetoothEnabled = EventObserver()
        this.bluetoothAudioConnection = EventObserver()
        this.bluetoothAudioDestination = EventObserver()
    }
}
