/*
 * Stand-in for an internal of the Firebase Flutter plugins that the app never reaches: only the
 * members that library leftovers in the app's files call, with no behaviour.
 */
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

public class FlutterFirebaseCorePlugin {
    public static void n(FlutterFirebaseCorePlugin plugin, FirebaseApp app, TaskCompletionSource source) {
    }
}
