/*
 * Stand-in for a Cloud Firestore internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.firestore.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.LoadBundleTask;
import com.google.firebase.firestore.auth.User;
import com.google.firebase.firestore.bundle.BundleReader;
import com.google.firebase.firestore.util.AsyncQueue;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FirestoreClient {
    public static void a(FirestoreClient client, AtomicBoolean flag, TaskCompletionSource source, AsyncQueue queue, User user) {
    }

    public static void c(FirestoreClient client, BundleReader reader, LoadBundleTask task) {
    }

    public static void e(FirestoreClient client, List list, TaskCompletionSource source) {
    }

    public static void i(FirestoreClient client, String name, TaskCompletionSource source) {
    }

    public static void l(FirestoreClient client, boolean flag) {
    }
}
