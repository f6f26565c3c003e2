/*
 * Stand-in for a Firebase data-transport internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class WorkInitializer {
    public static Object a(WorkInitializer initializer) {
        return null;
    }
}
