/*
 * Stand-in for a CameraX internal that the app never reaches: only the members that library
 * leftovers in the app's files call, with no behaviour.
 */
package androidx.camera.core.processing;

import androidx.camera.core.ImageProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public class InternalImageProcessor {
    public static void b(InternalImageProcessor processor, ImageProcessor.Request request, CallbackToFutureAdapter.Completer completer) {
    }
}
