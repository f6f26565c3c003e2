/*
 * Stand-in for a CameraX internal that the app never reaches: only the members that library
 * leftovers in the app's files call, with no behaviour.
 */
package androidx.camera.core.processing;

import java.util.Map;

public class SurfaceProcessorNode {
    public static void a(SurfaceProcessorNode node, SurfaceEdge edge, Map.Entry entry) {
    }

    public static class OutConfig {
    }
}
