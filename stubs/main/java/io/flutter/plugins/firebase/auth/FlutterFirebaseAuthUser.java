/*
 * Stand-in for an internal of the Firebase Flutter plugins that the app never reaches: only the
 * members that library leftovers in the app's files call, with no behaviour.
 */
package io.flutter.plugins.firebase.auth;

public class FlutterFirebaseAuthUser {
    public static void F(GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp app, GeneratedAndroidFirebaseAuth.Result result, boolean flag) {
    }
}
