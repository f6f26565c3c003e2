/*
 * Stand-in for the event transport runtime's transport factory (EventSink's billing logger).
 */
package com.google.android.datatransport.runtime;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Transformer;

public final class TransportFactoryImpl {
    public <T> TransportImpl<T> getTransport(String name, Class<T> payloadType, Encoding encoding, Transformer<? super T, ?> transformer) {
        return new TransportImpl<>(name, transformer);
    }
}
