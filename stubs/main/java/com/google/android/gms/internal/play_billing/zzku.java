/*
 * Stand-in for the billing library leftover's client info message (EventSink): an error code, and
 * a builder copy to change it.
 */
package com.google.android.gms.internal.play_billing;

public final class zzku {
    final int errorCode;

    zzku(int errorCode) {
        this.errorCode = errorCode;
    }

    public zzks zzn() {
        return new zzks(errorCode);
    }
}
