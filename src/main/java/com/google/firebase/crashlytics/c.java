/*
 * Failure listener that keeps no state and passes every exception it receives straight to
 * FirebaseCrashlytics.a.
 */
package com.google.firebase.crashlytics;

import com.google.android.gms.tasks.OnFailureListener;

public final class c implements OnFailureListener {
    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        FirebaseCrashlytics.a(exc);
    }
}
