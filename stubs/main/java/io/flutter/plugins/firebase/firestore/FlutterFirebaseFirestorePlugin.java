/*
 * Stand-in for an internal of the Firebase Flutter plugins that the app never reaches: only the
 * members that library leftovers in the app's files call, with no behaviour.
 */
package io.flutter.plugins.firebase.firestore;

import java.util.List;

public class FlutterFirebaseFirestorePlugin {
    public static void H(GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp app, List list, GeneratedAndroidFirebaseFirestore.Result result) {
    }

    public static void y(GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp app, GeneratedAndroidFirebaseFirestore.PersistenceCacheIndexManagerRequest request, GeneratedAndroidFirebaseFirestore.Result result) {
    }

    public static void L(GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp app, String name, GeneratedAndroidFirebaseFirestore.Result result) {
    }
}
