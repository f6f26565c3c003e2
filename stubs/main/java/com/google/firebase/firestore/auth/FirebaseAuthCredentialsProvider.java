/*
 * Stand-in for a Cloud Firestore internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.firestore.auth;

import com.google.firebase.inject.Provider;

public class FirebaseAuthCredentialsProvider {
    public static void b(FirebaseAuthCredentialsProvider provider, Provider deferred) {
    }
}
