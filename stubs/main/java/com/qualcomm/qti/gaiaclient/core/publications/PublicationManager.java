/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * keeps the subscribers and the registered publishers, and hands each publication to the
 * subscribers of its type on the main thread.
 */
package com.qualcomm.qti.gaiaclient.core.publications;

import android.os.Handler;
import android.os.Looper;

import com.qualcomm.qti.gaiaclient.core.publications.core.Publisher;
import com.qualcomm.qti.gaiaclient.core.publications.core.Subscriber;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class PublicationManager {
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void subscribe(Subscriber subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unsubscribe(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void register(Publisher<?> publisher) {
        publisher.setManager(this);
    }

    public void unregister(Publisher<?> publisher) {
        publisher.setManager(null);
    }

    public <S extends Subscriber> void forEach(Class<S> type, Consumer<S> action) {
        Runnable delivery = () -> {
            for (Subscriber subscriber : subscribers) {
                if (type.isInstance(subscriber)) {
                    action.accept(type.cast(subscriber));
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            delivery.run();
        } else {
            mainHandler.post(delivery);
        }
    }
}
