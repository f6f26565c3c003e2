/*
 * One set of stored fields serves two roles. As a Listener, onValue forwards each User, together
 * with the client, flag, task source and queue, to FirestoreClient.a. As a Continuation, then()
 * picks a FirebaseFunctions call by case index.
 */
package com.google.firebase.firestore.core;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.auth.User;
import com.google.firebase.firestore.util.AsyncQueue;
import com.google.firebase.firestore.util.Listener;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallOptions;

import java.io.Serializable;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

public final class c implements Listener, Continuation {
    // Selects which call then() makes.
    public final int a;
    public final Object b;
    public final Serializable c;
    public final Object d;
    public final Object e;

    /**
     * The parameter names fit only the Continuation role; in the Listener role, value holds an
     * AtomicBoolean, taskSource a TaskCompletionSource and options an AsyncQueue.
     */
    public c(Object owner, Serializable value, Object taskSource, Object options, int caseIndex) {
        this.a = caseIndex;
        this.b = owner;
        this.c = value;
        this.d = taskSource;
        this.e = options;
    }

    @Override
    public void onValue(Object obj) {
        AsyncQueue asyncQueue = (AsyncQueue) this.e;
        User user = (User) obj;
        FirestoreClient.a((FirestoreClient) this.b, (AtomicBoolean) this.c, (TaskCompletionSource) this.d, asyncQueue, user);
    }

    @Override
    public Object then(Task task) {
        // Index 1 treats c as a String and any other index treats it as a URL; whatever the
        // FirebaseFunctions call returns becomes the continuation's result.
        switch (this.a) {
            case 1:
                return FirebaseFunctions.e((FirebaseFunctions) this.b, (String) this.c, this.d, (HttpsCallOptions) this.e, task);
            default:
                return FirebaseFunctions.b((FirebaseFunctions) this.b, (URL) this.c, this.d, (HttpsCallOptions) this.e, task);
        }
    }
}
