/*
 * Stand-in for a library internal that only a leftover branch of the app's files names (the app never
 * reaches it); the called member does nothing.
 */
package androidx.window.embedding;

import java.util.ArrayList;

public class ExtensionEmbeddingBackend {
    public static class SplitListenerWrapper {
        public static void a(SplitListenerWrapper wrapper, ArrayList<?> splits) {
        }
    }
}
