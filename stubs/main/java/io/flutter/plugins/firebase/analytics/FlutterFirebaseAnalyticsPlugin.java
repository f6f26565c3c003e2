/*
 * Stand-in for an internal of the Firebase Flutter plugins that the app never reaches: only the
 * members that library leftovers in the app's files call, with no behaviour.
 */
package io.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.TaskCompletionSource;

public class FlutterFirebaseAnalyticsPlugin {
    public static void d(FlutterFirebaseAnalyticsPlugin plugin, String name, TaskCompletionSource source) {
    }
}
