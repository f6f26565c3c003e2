/*
 * Stand-in for a library leftover: a scrambled helper of another library's internals that
 * app.device.EqFreqResponse.hashCode calls to fold its fields, ((b + a) * c), and that
 * app.device.listeners.NotificationAudioFocusListener calls to log a value after a prefix.
 */
package androidx.camera.core.impl;

import android.util.Log;

public final class k_2 {
    private k_2() {
    }

    public static int a(int a, int b, int c) {
        return (b + a) * c;
    }

    public static void A(String prefix, int value, String tag) {
        Log.d(tag, prefix + value);
    }
}
