/*
 * Stand-in for a Material Components internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.android.material.navigation;

import android.graphics.Canvas;

public class NavigationView {
    public static void a(NavigationView view, Canvas canvas) {
    }
}
