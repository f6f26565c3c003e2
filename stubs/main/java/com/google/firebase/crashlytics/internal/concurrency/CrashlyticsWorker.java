/*
 * Stand-in for a Firebase Crashlytics internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.crashlytics.internal.concurrency;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

public class CrashlyticsWorker {
    public static Object d(Runnable runnable, Task task) {
        return null;
    }

    public static Object e(SuccessContinuation continuation, Task task) {
        return null;
    }
}
