/*
 * Stand-in for a Cloud Firestore internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.firestore.local;

import android.database.Cursor;
import android.util.SparseArray;
import com.google.firebase.firestore.core.Target;

public class SQLiteTargetCache {
    public static void d(SQLiteTargetCache cache, SparseArray array, int[] values, Cursor cursor) {
    }

    public static void b(SQLiteTargetCache cache, Target target, TargetDataHolder holder, Cursor cursor) {
    }

    public static class TargetDataHolder {
    }
}
