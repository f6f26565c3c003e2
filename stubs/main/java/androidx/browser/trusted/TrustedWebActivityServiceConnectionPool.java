/*
 * Stand-in for an AndroidX Browser internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package androidx.browser.trusted;

import android.net.Uri;

public class TrustedWebActivityServiceConnectionPool {
    public static void a(TrustedWebActivityServiceConnectionPool pool, Uri uri) {
    }
}
