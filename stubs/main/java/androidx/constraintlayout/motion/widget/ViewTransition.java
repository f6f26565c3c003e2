/*
 * Stand-in for a ConstraintLayout internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package androidx.constraintlayout.motion.widget;

import android.view.View;

public class ViewTransition {
    public static void a(ViewTransition transition, View[] views) {
    }
}
