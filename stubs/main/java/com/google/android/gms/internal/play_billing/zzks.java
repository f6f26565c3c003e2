/*
 * Stand-in for the billing library leftover's client info builder (EventSink.logEventWithCode).
 */
package com.google.android.gms.internal.play_billing;

public final class zzks {
    private int errorCode;

    zzks(int errorCode) {
        this.errorCode = errorCode;
    }

    public zzks zza(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public Object zzf() {
        return new zzku(errorCode);
    }
}
