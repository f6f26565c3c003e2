/*
 * Stand-in for the event transport runtime's transport (EventSink's billing logger): a named
 * channel that transforms each event with its transformer and logs it.
 */
package com.google.android.datatransport.runtime;

import android.util.Log;

import com.google.android.datatransport.Transformer;

public final class TransportImpl<T> {
    private final String name;
    private final Transformer<? super T, ?> transformer;

    TransportImpl(String name, Transformer<? super T, ?> transformer) {
        this.name = name;
        this.transformer = transformer;
    }

    public void send(T event) {
        Log.d("Transport", name + ": " + transformer.apply(event));
    }
}
