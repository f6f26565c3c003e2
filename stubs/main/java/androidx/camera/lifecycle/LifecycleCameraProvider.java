/*
 * Stand-in for a CameraX internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package androidx.camera.lifecycle;

import androidx.camera.core.impl.utils.a_2;

public class LifecycleCameraProvider {
    public static final class Companion {
        public static Object b(a_2 callback, Object value) {
            return null;
        }
    }
}
