/*
 * Stand-in for a Cloud Firestore internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.firestore.local;

import android.database.Cursor;
import java.util.ArrayList;
import java.util.HashSet;

public class SQLiteMutationQueue {
    public static void i(SQLiteMutationQueue queue, HashSet set, ArrayList list, Cursor cursor) {
    }
}
