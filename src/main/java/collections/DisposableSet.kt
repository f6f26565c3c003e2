/*
 * The subscriptions a DisposableBag holds.
 */
package collections

import reactive.Subscription

/**
 * Keeps subscriptions once each, in insertion order; DisposableBag adds them, and
 * DisposableBag.disposeAll walks the set to cancel each.
 */
class DisposableSet : Iterable<Subscription> {
    private val items = LinkedHashSet<Subscription>()

    /**
     * Returns false when an equal subscription is already held.
     */
    fun add(item: Subscription): Boolean = items.add(item)

    override fun iterator(): Iterator<Subscription> = items.iterator()
}
