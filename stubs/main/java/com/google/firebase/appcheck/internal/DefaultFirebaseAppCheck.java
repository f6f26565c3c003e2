/*
 * Stand-in for a Firebase App Check internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.appcheck.internal;

import com.google.android.gms.tasks.Task;
import com.google.firebase.appcheck.AppCheckToken;

public class DefaultFirebaseAppCheck {
    public static Task c(DefaultFirebaseAppCheck appCheck, AppCheckToken token) {
        return null;
    }
}
