/*
 * Stand-in for a Cloud Functions for Firebase internal that the app never reaches: only the
 * members that library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import java.net.URL;

public class FirebaseFunctions {
    public static Object e(FirebaseFunctions functions, String name, Object data, HttpsCallOptions options, Task task) {
        return null;
    }

    public static Object b(FirebaseFunctions functions, URL url, Object data, HttpsCallOptions options, Task task) {
        return null;
    }
}
