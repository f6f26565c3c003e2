/*
 * Stand-in for a Jetpack WindowManager internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package androidx.window.embedding;

import java.util.ArrayList;

public class ExtensionEmbeddingBackend {
    public static class SplitListenerWrapper {
        public static void a(SplitListenerWrapper wrapper, ArrayList splitInfo) {
        }
    }
}
