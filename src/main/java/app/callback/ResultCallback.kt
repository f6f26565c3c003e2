/*
 * The callback that MainActivity subscribes (as callbacks.StaticCallback) to
 * ComponentRegistry.formatter's extra stream, through ForwardingAdapter kind 3. Its kind is fixed
 * at construction. No Dart method is tied to that stream, so each value is only logged.
 */
package app.callback

import android.util.Log

class ResultCallback(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        Log.d("MainActivity", "callback $kind: $value")
    }
}
