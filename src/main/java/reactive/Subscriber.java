/*
 * Callback interface for consumers: subscription handshake, each event, failure, completion.
 */
package reactive;

public interface Subscriber {

    void onSubscribe(Subscription s);

    void onNext(Object event);

    void onError(Throwable exception);

    void onComplete();
}
