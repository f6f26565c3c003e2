/*
 * Collects subscriptions so that they can be cancelled together. The subscriptions live in
 * resources, a DisposableSet made on the first add; disposeAll cancels every one in a set. Adding
 * to a bag that is already disposed cancels the subscription at once.
 */
package rx

import collections.DisposableSet
import reactive.Subscription

class DisposableBag {
    @Volatile
    @JvmField
    var disposed = false

    @JvmField
    var resources: DisposableSet? = null

    fun add(subscription: Subscription): Boolean {
        if (!disposed) {
            synchronized(this) {
                if (!disposed) {
                    val set = resources ?: DisposableSet().also { resources = it }
                    set.add(subscription)
                    return true
                }
            }
        }
        subscription.cancel()
        return false
    }

    companion object {
        @JvmStatic
        fun disposeAll(set: DisposableSet?) {
            if (set == null) {
                return
            }
            for (subscription in set) {
                subscription.cancel()
            }
        }
    }
}
