/*
 * Stand-in for a Firebase Sessions internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.firebase.sessions;

public class EventGDTLogger {
    public static Object a(EventGDTLogger logger, SessionEvent event) {
        return null;
    }
}
