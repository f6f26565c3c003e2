/*
 * Stand-in for an AppCompat internal (a back callback) that the app never reaches: only the
 * members that library leftovers in the app's files call, with no behaviour.
 */
package androidx.appcompat.app;

import android.window.OnBackInvokedCallback;

public abstract class c implements OnBackInvokedCallback {
}
