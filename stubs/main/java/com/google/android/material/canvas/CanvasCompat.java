/*
 * Stand-in for a Material Components internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.android.material.canvas;

import android.graphics.Canvas;

public class CanvasCompat {
    public interface CanvasOperation {
        void run(Canvas canvas);
    }
}
