/*
 * Stand-in for the event transport library's transport factory (EventSink's billing logger).
 */
package com.google.android.datatransport;

public final class TransportFactory {
    public <T> Transport<T> getTransport(String name, Class<T> payloadType, Encoding encoding, Transformer<? super T, ?> transformer) {
        return new Transport<>(name, transformer);
    }
}
