/*
 * Log helpers of the library. Debug lines are written only while Barista.DEBUG is on; warnings
 * and errors always.
 */
package jp.melvalia.lib.baristacore.utils;

import android.util.Log;

import jp.melvalia.lib.baristacore.Barista;

public final class Utils {
    private Utils() {
    }

    public static void LogDebug(String tag, String message) {
        if (Barista.DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void LogWarn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void LogError(String tag, String message) {
        Log.e(tag, message);
    }
}
