/*
 * Stand-in for a CameraX internal that the app never reaches: only the members that library
 * leftovers in the app's files call, with no behaviour.
 */
package androidx.camera.camera2.interop;

public class Camera2CameraControl {
    public static void e(Camera2CameraControl control, boolean flag) {
    }
}
