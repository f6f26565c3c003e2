/*
 * Holds upgrade status for observers: a state store that starts at BaristaUpgrade.State.NONE and a
 * progress store that starts at Pair(0.0f, 0). It also holds subjects for finished upgrades,
 * confirmation requests and errors, plus an observer for aborts. Only message is mutable, and it
 * starts empty.
 */
package app.base

import events.EventObserver
import events.EventSubject
import jp.melvalia.lib.baristacore.BaristaUpgrade
import store.ValueStore

import kotlin.Pair

public class UpgradeEvents {
    @JvmField public final val upgradeStateValue: ValueStore<Any?>
    @JvmField public final val progress: ValueStore<Any?>
    public final val finished: EventSubject
    public final val confirmations: EventSubject
    public final val errors: EventSubject

    public final val aborted: EventObserver

    public final var message: String

    init {
        this.upgradeStateValue = ValueStore<Any?>(BaristaUpgrade.State.NONE)
        this.progress = ValueStore<Any?>(Pair(0.0f, 0))
        this.finished = EventSubject()
        this.confirmations = EventSubject()
        this.errors = EventSubject()
        EventSubject()
        this.aborted = EventObserver()
        this.message = ""
    }
}
