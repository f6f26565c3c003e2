/*
 * Subscribes a consumer to a stream: every value goes to the consumer's accept. It is also the
 * handle of that subscription, so a DisposableBag can cancel it; after cancel no value reaches the
 * consumer. An error that reaches it is reported through Flowable.onError.
 */
package subscribers

import app.observer.ObservableTarget
import app.util.Flowable
import reactive.Subscriber
import reactive.Subscription

class ConsumerSubscriber(private val consumer: ObservableTarget) : Subscriber, Subscription {
    @Volatile
    private var cancelled = false
    @Volatile
    private var upstream: Subscription? = null

    override fun onSubscribe(s: Subscription) {
        upstream = s
        if (cancelled) {
            s.cancel()
        } else {
            s.request(Long.MAX_VALUE)
        }
    }

    override fun onNext(event: Any?) {
        if (!cancelled) {
            consumer.accept(event)
        }
    }

    override fun onError(exception: Throwable) {
        Flowable.onError(exception)
    }

    override fun onComplete() {
    }

    override fun cancel() {
        cancelled = true
        upstream?.cancel()
    }

    override fun request(n: Long) {
        upstream?.request(n)
    }
}
