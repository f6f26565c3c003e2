/*
 * Stand-in for the billing library leftover's logged event message (EventSink.logEvent).
 */
package com.google.android.gms.internal.play_billing;

public final class zzjz {
}
