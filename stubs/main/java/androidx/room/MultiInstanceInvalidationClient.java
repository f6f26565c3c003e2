/*
 * Stand-in for a Room internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package androidx.room;

public class MultiInstanceInvalidationClient {
}
