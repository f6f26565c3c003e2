/*
 * Stand-in for a Flutter embedding internal (io.flutter.*, not served) that the app never reaches:
 * only the names a library leftover calls, with no behaviour.
 */
package io.flutter.util;

import android.view.View;

public final class ViewUtils {
    public interface ViewVisitor {
        boolean run(View view);
    }

    public static boolean b(Class[] classes, View view) {
        return false;
    }
}
