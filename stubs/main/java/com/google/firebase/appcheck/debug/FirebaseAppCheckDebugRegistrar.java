/*
 * Stand-in for a Firebase App Check internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.appcheck.debug;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;

public class FirebaseAppCheckDebugRegistrar {
    public static Object a(Qualified first, Qualified second, Qualified third, ComponentContainer container) {
        return null;
    }
}
