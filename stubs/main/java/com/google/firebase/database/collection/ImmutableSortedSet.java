/*
 * Stand-in for a Firebase collections internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.database.collection;

public class ImmutableSortedSet<T> {
}
