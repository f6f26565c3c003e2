/*
 * Stand-in for a library internal that only a leftover branch of the app's files names (the app never
 * reaches it); the called member does nothing.
 */
package androidx.browser.trusted;

public class TrustedWebActivityServiceConnectionPool {
    public static void a(TrustedWebActivityServiceConnectionPool pool, android.net.Uri uri) {
    }
}
