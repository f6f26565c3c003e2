/*
 * Stand-in for a scrambled member of AndroidX core's ResourcesCompat.FontCallback, which is in the
 * build without it: only the names that a library leftover in the app's files calls, with no
 * behaviour.
 */
package leftovers;

import android.graphics.Typeface;

public class ResourcesCompat {
    public static class FontCallback {
        public static void a(FontCallback callback, Typeface typeface) {
        }
    }
}
