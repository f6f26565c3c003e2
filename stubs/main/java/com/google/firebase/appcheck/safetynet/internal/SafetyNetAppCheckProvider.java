/*
 * Stand-in for a Firebase App Check internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.appcheck.safetynet.internal;

import android.content.Context;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.TaskCompletionSource;

public class SafetyNetAppCheckProvider {
    public static void c(GoogleApiAvailability availability, Context context, TaskCompletionSource source) {
    }
}
