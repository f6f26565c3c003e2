/*
 * Stand-in for an internal of the Firebase Flutter plugins that the app never reaches: only the
 * members that library leftovers in the app's files call, with no behaviour.
 */
package io.flutter.plugins.firebase.crashlytics;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

public class FlutterFirebaseCrashlyticsPlugin {
    public static void e(FlutterFirebaseCrashlyticsPlugin plugin, TaskCompletionSource source, FirebaseApp app) {
    }
}
