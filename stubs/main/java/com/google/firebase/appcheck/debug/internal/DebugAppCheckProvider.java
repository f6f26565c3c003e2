/*
 * Stand-in for a Firebase App Check internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.appcheck.debug.internal;

import com.google.android.gms.tasks.Task;

public class DebugAppCheckProvider {
    public static Task a(DebugAppCheckProvider provider, String token) {
        return null;
    }
}
