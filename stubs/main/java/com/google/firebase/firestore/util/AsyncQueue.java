/*
 * Stand-in for a Cloud Firestore internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.firestore.util;

import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;

public class AsyncQueue {
    public static void b(Runnable task, Throwable[] failure, Semaphore done) {
    }

    public static void c(Callable task, Executor executor, TaskCompletionSource source) {
    }
}
