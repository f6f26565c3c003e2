/*
 * Stand-in for a library internal that only a leftover branch of the app's files names (the app never
 * reaches it); the called member does nothing.
 */
package leftover;

/** Named by DispatchRunnable in place of androidx.core's ResourcesCompat, which has no such member. */
public class ResourcesCompat {
    public static class FontCallback {
        public static void a(FontCallback callback, android.graphics.Typeface typeface) {
        }
    }
}
