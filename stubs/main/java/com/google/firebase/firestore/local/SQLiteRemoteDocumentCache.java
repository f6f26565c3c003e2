/*
 * Stand-in for a Cloud Firestore internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.firestore.local;

import android.database.Cursor;
import com.google.firebase.firestore.util.BackgroundQueue;
import java.util.HashMap;

public class SQLiteRemoteDocumentCache {
    public static void d(SQLiteRemoteDocumentCache cache, BackgroundQueue queue, HashMap map, Cursor cursor) {
    }
}
