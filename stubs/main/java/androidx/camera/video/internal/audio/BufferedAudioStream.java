/*
 * Stand-in for a CameraX internal that the app never reaches: only the members that library
 * leftovers in the app's files call, with no behaviour.
 */
package androidx.camera.video.internal.audio;

import java.util.concurrent.Executor;

public class BufferedAudioStream {
    public static void e(BufferedAudioStream stream, AudioStream.AudioStreamCallback callback, Executor executor) {
    }
}
