/*
 * Stand-in for a library internal that only a leftover branch of the app's files names (the app never
 * reaches it); the called member does nothing.
 */
package com.google.android.material.internal;

public class ViewUtils {
    public static void a(android.view.View view, boolean flag) {
    }
}
