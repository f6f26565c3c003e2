/*
 * Stand-in for the billing library leftover's event details message (EventSink.logEventDetail).
 */
package com.google.android.gms.internal.play_billing;

public final class zzkd {
}
