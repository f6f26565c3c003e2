/*
 * Stand-in for the data-binding compiler's generated code (its binding-id lookup, empty) that the
 * app never reaches: only the members that library leftovers in the app's files call, with no
 * behaviour.
 */
package app.barista;

import android.util.SparseArray;

public final class BrStrings {
    public static final SparseArray map = new SparseArray();
}
