/*
 * Stand-in for the event transport library's runtime (EventSink's billing logger): it must be
 * initialized with a context before getInstance; its factories make named transports.
 */
package com.google.android.datatransport.runtime;

import android.content.Context;

public final class TransportRuntime {
    private static TransportRuntime instance;

    private TransportRuntime() {
    }

    public static synchronized void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (instance == null) {
            instance = new TransportRuntime();
        }
    }

    public static synchronized TransportRuntime getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return instance;
    }

    public TransportFactoryImpl newFactory(Object destination) {
        return new TransportFactoryImpl();
    }
}
