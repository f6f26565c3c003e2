/*
 * Stand-in for the event transport library's payload transformer (not served): turns a value into
 * what the transport sends.
 */
package com.google.android.datatransport;

public interface Transformer<T, U> {
    U apply(T input);
}
