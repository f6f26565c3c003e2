/*
 * Wraps a Flutter MethodChannel.Result so that code on any thread can answer a channel call: each
 * method posts a runnable to the main looper.
 */
package app.runner

import android.os.Handler
import android.os.Looper

import io.flutter.plugin.common.MethodChannel

// Forwards every result call to the main thread.
class MainThreadResult(val methodResult: MethodChannel.Result) : MethodChannel.Result {
    val handler = Handler(Looper.getMainLooper())

    override fun success(result: Any?) {
        // DispatchRunnable kind 0 reads methodResult back from this wrapper.
        handler.post(DispatchRunnable(0, this, result))
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        handler.post(TaskRunnable(0, this, errorCode, errorMessage, errorDetails))
    }

    override fun notImplemented() {
        handler.post(ActionRunnable(this, 0))
    }
}
