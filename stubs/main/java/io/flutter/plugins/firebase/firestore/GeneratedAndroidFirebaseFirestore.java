/*
 * Stand-in for an internal of the Firebase Flutter plugins that the app never reaches: only the
 * members that library leftovers in the app's files call, with no behaviour.
 */
package io.flutter.plugins.firebase.firestore;

public class GeneratedAndroidFirebaseFirestore {
    public static class FirestorePigeonFirebaseApp {
    }

    public static class PersistenceCacheIndexManagerRequest {
    }

    public interface Result<T> {
    }
}
