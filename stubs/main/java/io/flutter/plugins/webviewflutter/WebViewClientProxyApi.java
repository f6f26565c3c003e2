/*
 * Stand-in for an internal of the Flutter WebView plugin that the app never reaches: only the
 * members that library leftovers in the app's files call, with no behaviour.
 */
package io.flutter.plugins.webviewflutter;

import android.webkit.WebView;

public class WebViewClientProxyApi {
    public static class WebViewClientCompatImpl {
        public static void i(WebViewClientCompatImpl client, WebView view, int code, String description, String url) {
        }
    }

    public static class WebViewClientImpl {
        public static void i(WebViewClientImpl client, WebView view, int code, String description, String url) {
        }
    }
}
