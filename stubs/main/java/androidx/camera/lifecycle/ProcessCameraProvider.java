/*
 * Stand-in for a CameraX internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package androidx.camera.lifecycle;

import app.callback.ResultCallback;

public class ProcessCameraProvider {
    public static final class Companion {
        public static Object a(ResultCallback callback, Object value) {
            return null;
        }
    }
}
