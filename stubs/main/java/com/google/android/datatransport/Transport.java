/*
 * Stand-in for the event transport library's transport (EventSink's billing logger): a named
 * channel that transforms each event with its transformer and logs it.
 */
package com.google.android.datatransport;

import android.util.Log;

public final class Transport<T> {
    private final String name;
    private final Transformer<? super T, ?> transformer;

    Transport(String name, Transformer<? super T, ?> transformer) {
        this.name = name;
        this.transformer = transformer;
    }

    public void send(T event) {
        Log.d("Transport", name + ": " + transformer.apply(event));
    }
}
