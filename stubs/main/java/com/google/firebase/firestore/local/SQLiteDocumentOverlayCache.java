/*
 * Stand-in for a Cloud Firestore internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.firestore.local;

import android.database.Cursor;
import com.google.firebase.firestore.util.BackgroundQueue;
import java.util.Map;

public class SQLiteDocumentOverlayCache {
    public static void d(SQLiteDocumentOverlayCache cache, BackgroundQueue queue, Map map, Cursor cursor) {
    }
}
