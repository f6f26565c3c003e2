/*
 * Stand-in for a CameraX internal that the app never reaches: only the members that library
 * leftovers in the app's files call, with no behaviour.
 */
package androidx.camera.video.internal.audio;

import androidx.camera.video.internal.BufferProvider;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import java.util.concurrent.Executor;

public class AudioSource {
    public static Object a(AudioSource source, CallbackToFutureAdapter.Completer completer) {
        return null;
    }

    public static void b(AudioSource source, Executor executor, AudioSourceCallback callback) {
    }

    public static void c(AudioSourceCallback callback, Throwable error) {
    }

    public static void d(AudioSource source, BufferProvider provider) {
    }

    public static void f(AudioSource source, CallbackToFutureAdapter.Completer completer) {
    }

    public static void i(AudioSource source, AudioSourceCallback callback) {
    }

    public interface AudioSourceCallback {
    }
}
