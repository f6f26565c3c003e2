/*
 * Stand-in for the billing library leftover's event type message (EventSink.logEventType).
 */
package com.google.android.gms.internal.play_billing;

public final class zzlq {
}
