/*
 * Stand-in for a CameraX internal that the app never reaches: only the members that library
 * leftovers in the app's files call, with no behaviour.
 */
package androidx.camera.core.processing.concurrent;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;

public class DualSurfaceProcessor {
    public static void a(DualSurfaceProcessor processor, Runnable first, Runnable second) {
    }

    public static void g(DualSurfaceProcessor processor, SurfaceRequest request) {
    }

    public static void f(DualSurfaceProcessor processor, SurfaceOutput output) {
    }
}
