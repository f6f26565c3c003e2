/*
 * Stand-in for a Cloud Firestore internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.firestore.local;

import com.google.firebase.database.collection.ImmutableSortedSet;
import com.google.firebase.firestore.bundle.NamedQuery;

public class LocalStore {
    public static void i(LocalStore store, NamedQuery namedQuery, TargetData targetData, int value, ImmutableSortedSet set) {
    }
}
