/*
 * Stand-in for a Cloud Firestore internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.firestore.local;

import android.database.Cursor;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.FieldIndex;
import java.util.TreeSet;

public class SQLiteIndexManager {
    public static void a(TreeSet set, FieldIndex index, DocumentKey key, Cursor cursor) {
    }
}
