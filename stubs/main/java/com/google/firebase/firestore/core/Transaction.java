/*
 * Stand-in for a Cloud Firestore internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.firestore.core;

import com.google.android.gms.tasks.Task;

public class Transaction {
    public static Object a(Transaction transaction, Task task) {
        return null;
    }
}
