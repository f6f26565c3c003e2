/*
 * Stand-in for the billing library leftover's log message (EventSink, DeviceHelper): client info
 * with one event, event details or event type, built by a builder and serialized by zzh.
 */
package com.google.android.gms.internal.play_billing;

import java.nio.charset.StandardCharsets;

public final class zzlk {
    private final zzku info;
    private final Object payload;

    private zzlk(zzku info, Object payload) {
        this.info = info;
        this.payload = payload;
    }

    public static Builder zzc() {
        return new Builder();
    }

    public byte[] zzh() {
        return toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return "zzlk{errorCode=" + (info == null ? 0 : info.errorCode) + ", payload=" + payload + "}";
    }

    public static final class Builder {
        private zzku info;
        private Object payload;

        public Builder zzo(zzku info) {
            this.info = info;
            return this;
        }

        public Builder zza(zzjz event) {
            payload = event;
            return this;
        }

        public Builder zzm(zzkd details) {
            payload = details;
            return this;
        }

        public Builder zzp(zzlq type) {
            payload = type;
            return this;
        }

        public Object zzf() {
            return new zzlk(info, payload);
        }
    }
}
