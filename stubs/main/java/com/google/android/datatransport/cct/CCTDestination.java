/*
 * Stand-in for the event transport library's default destination (EventSink's billing logger).
 */
package com.google.android.datatransport.cct;

public final class CCTDestination {
    public static final CCTDestination INSTANCE = new CCTDestination();

    private CCTDestination() {
    }
}
