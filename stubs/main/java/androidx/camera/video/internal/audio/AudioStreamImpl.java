/*
 * Stand-in for a CameraX internal that the app never reaches: only the members that library
 * leftovers in the app's files call, with no behaviour.
 */
package androidx.camera.video.internal.audio;

public class AudioStreamImpl {
    public static void a(AudioStream.AudioStreamCallback callback, boolean flag) {
    }
}
