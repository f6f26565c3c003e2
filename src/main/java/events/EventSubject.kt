/*
 * A stream the app pushes values into: onNext hands the value at once, on the caller's thread, to
 * every subscriber that is subscribed at that moment. Nothing is replayed to later subscribers.
 */
package events

import app.util.Flowable
import java.util.concurrent.CopyOnWriteArrayList
import reactive.Subscriber
import reactive.Subscription

open class EventSubject : Flowable() {
    private val subscribers = CopyOnWriteArrayList<Subscriber>()

    override fun subscribeActual(subscriber: Subscriber) {
        subscribers.add(subscriber)
        subscriber.onSubscribe(object : Subscription {
            override fun cancel() {
                subscribers.remove(subscriber)
            }

            override fun request(n: Long) {
            }
        })
    }

    fun onNext(value: Any?) {
        for (subscriber in subscribers) {
            subscriber.onNext(value)
        }
    }
}
