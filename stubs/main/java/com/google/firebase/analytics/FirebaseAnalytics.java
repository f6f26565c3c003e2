/*
 * Stand-in for Firebase Analytics (the served AAR runs here only without its resources and its
 * measurement service, so it fails on its worker thread): one instance per process, and logEvent
 * writes the event and its parameters to the log, as a debug build of Analytics shows them.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FA", "Logging event: " + name + (params == null ? "" : ", " + params));
    }
}
