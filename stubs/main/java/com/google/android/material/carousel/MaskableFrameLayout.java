/*
 * Stand-in for a Material Components internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.android.material.carousel;

import android.graphics.Canvas;

public class MaskableFrameLayout {
    public static void b(MaskableFrameLayout layout, Canvas canvas) {
    }
}
