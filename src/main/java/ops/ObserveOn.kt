/*
 * The stream that Flowable.observeOn returns: it subscribes to the source and hands each signal
 * to the scheduler, so the subscriber receives it on the scheduler's thread. A signal still
 * waiting on the scheduler when the subscription is cancelled is dropped.
 */
package ops

import app.util.Flowable
import reactive.Subscriber
import reactive.Subscription
import rx.Scheduler

class ObserveOn(
    private val source: Flowable,
    private val scheduler: Scheduler,
    private val bufferSize: Int
) : Flowable() {

    override fun subscribeActual(subscriber: Subscriber) {
        source.subscribe(ObserveOnSubscriber(subscriber))
    }

    private inner class ObserveOnSubscriber(private val downstream: Subscriber) : Subscriber, Subscription {
        @Volatile
        private var cancelled = false
        private var upstream: Subscription? = null

        override fun onSubscribe(s: Subscription) {
            upstream = s
            downstream.onSubscribe(this)
            s.request(bufferSize.toLong())
        }

        override fun onNext(event: Any?) {
            scheduler.schedule { if (!cancelled) downstream.onNext(event) }
        }

        override fun onError(exception: Throwable) {
            scheduler.schedule { if (!cancelled) downstream.onError(exception) }
        }

        override fun onComplete() {
            scheduler.schedule { if (!cancelled) downstream.onComplete() }
        }

        override fun cancel() {
            cancelled = true
            upstream?.cancel()
        }

        override fun request(n: Long) {
            upstream?.request(n)
        }
    }
}
