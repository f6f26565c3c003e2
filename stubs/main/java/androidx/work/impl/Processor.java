/*
 * Stand-in for a library internal that only a leftover branch of the app's files names (the app never
 * reaches it); the called member does nothing.
 */
package androidx.work.impl;

import com.google.common.util.concurrent.ListenableFuture;

public class Processor {
    public static void c(Processor processor, ListenableFuture<Boolean> future, WorkerWrapper wrapper) {
    }
}
