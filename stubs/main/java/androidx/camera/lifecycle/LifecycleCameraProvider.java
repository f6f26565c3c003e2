/*
 * Stand-in for a CameraX internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package androidx.camera.lifecycle;

public class LifecycleCameraProvider {
    public static final class Companion {
        public static Object b(Object callback, Object value) {
            return null;
        }
    }
}
