/*
 * Stand-in for a library leftover: a scrambled helper of another library's internals that
 * app.device.EqFreqResponse.hashCode calls to fold its fields, ((b + a) * c).
 */
package androidx.camera.core.impl;

public final class k_2 {
    private k_2() {
    }

    public static int a(int a, int b, int c) {
        return (b + a) * c;
    }
}
