/*
 * Stand-in for the data-binding compiler's generated code (its layout lookup, empty) that the app
 * never reaches: only the members that library leftovers in the app's files call, with no
 * behaviour.
 */
package app.barista;

import java.util.HashMap;

public final class LayoutIds {
    public static final HashMap map = new HashMap();
}
