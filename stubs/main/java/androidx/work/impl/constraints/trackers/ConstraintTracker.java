/*
 * Stand-in for a library internal that only a leftover branch of the app's files names (the app never
 * reaches it); the called member does nothing.
 */
package androidx.work.impl.constraints.trackers;

import java.util.List;

public class ConstraintTracker<T> {
    public static void a(List<?> listeners, ConstraintTracker<?> tracker) {
    }
}
