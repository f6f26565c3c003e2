/*
 * Holds upgrade status for observers: a state store that starts at BaristaUpgrade.State.NONE and a
 * progress store that starts at Pair(0.0f, 0). It also holds subjects for updates, errors and
 * completions, plus an observer buffer. Only message is mutable, and it starts empty.
 */
package app.base

import events.EventObserver
import events.EventSubject
import jp.melvalia.lib.baristacore.BaristaUpgrade
import store.EntryStore

import kotlin.Pair

public class UpgradeState2 {
    @JvmField public final val upgradeStateValue: EntryStore
    @JvmField public final val progress: EntryStore
    public final val updates: EventSubject
    public final val errors: EventSubject
    public final val completions: EventSubject

    public final val buffer: EventObserver

    public final var message: String

    init {
        this.upgradeStateValue = EntryStore(BaristaUpgrade.State.NONE)
        this.progress = EntryStore(Pair(0.0f, 0))
        val create = EventSubject()
        this.updates = create
        val instance = EventSubject()
        this.errors = instance
        val instance2 = EventSubject()
        this.completions = instance2
        EventSubject()
        val instance4 = EventObserver()
        this.buffer = instance4
        this.message = ""
    }
}
