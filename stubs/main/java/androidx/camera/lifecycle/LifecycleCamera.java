/*
 * Stand-in for a CameraX internal that the app never reaches: only the members that library
 * leftovers in the app's files call, with no behaviour.
 */
package androidx.camera.lifecycle;

import androidx.camera.core.SessionConfig;
import androidx.camera.core.featuregroup.impl.ResolvedFeatureGroup;

public class LifecycleCamera {
    public static void a(ResolvedFeatureGroup group, SessionConfig config) {
    }
}
