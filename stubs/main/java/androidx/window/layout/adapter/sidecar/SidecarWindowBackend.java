/*
 * Stand-in for a library internal that only a leftover branch of the app's files names (the app never
 * reaches it); the called member does nothing.
 */
package androidx.window.layout.adapter.sidecar;

import androidx.window.layout.WindowLayoutInfo;

public class SidecarWindowBackend {
    public static class WindowLayoutChangeCallbackWrapper {
        public static void a(WindowLayoutChangeCallbackWrapper wrapper, WindowLayoutInfo info) {
        }
    }
}
