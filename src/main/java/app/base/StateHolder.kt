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
    public final val flag: EntryStore
    public final val first: EventSubject
    public final val second: EventObserver
    public final val third: EventObserver
    public final val fourth: EventObserver

    init {
        this.flag = EntryStore(false)
        val create = EventSubject()
        this.first = create
        val instance2 = EventObserver()
        this.second = instance2
        val instance = EventObserver()
        this.third = instance
        val instance4 = EventObserver()
        this.fourth = instance4
    }
}
