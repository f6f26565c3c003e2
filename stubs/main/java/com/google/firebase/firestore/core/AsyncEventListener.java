/*
 * Stand-in for a Cloud Firestore internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.firestore.core;

import com.google.firebase.firestore.FirebaseFirestoreException;

public class AsyncEventListener<T> {
    public static void a(AsyncEventListener listener, Object value, FirebaseFirestoreException error) {
    }
}
