/*
 * Stand-in for a Firebase Crashlytics internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

public class Utils {
    public static Object a(CountDownLatch latch, Task task) {
        return null;
    }
}
