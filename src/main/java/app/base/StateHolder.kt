/*
 * Groups one EntryStore that starts at false with one EventSubject and three EventObservers. All
 * of them are created once at construction and never reassigned, so every caller shares the same
 * instances for the holder's lifetime.
 */
package app.base

import events.EventObserver
import events.EventSubject
import store.EntryStore

public class StateHolder {
    @JvmField public final val flag: EntryStore
    public final val deviceGaia: EventSubject
    public final val bluetoothEnabled: EventObserver
    public final val bluetoothAudioConnection: EventObserver
    public final val bluetoothAudioDestination: EventObserver

    init {
        this.flag = EntryStore(false)
        val create = EventSubject()
        this.deviceGaia = create
        val instance2 = EventObserver()
        this.bluetoothEnabled = instance2
        val instance = EventObserver()
        this.bluetoothAudioConnection = instance
        val instance4 = EventObserver()
        this.bluetoothAudioDestination = instance4
    }
}
