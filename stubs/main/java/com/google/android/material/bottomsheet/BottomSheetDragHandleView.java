/*
 * Stand-in for a Material Components internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.android.material.bottomsheet;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public class BottomSheetDragHandleView {
    public static boolean a(BottomSheetDragHandleView handle, View view, AccessibilityViewCommand.CommandArguments arguments) {
        return false;
    }
}
