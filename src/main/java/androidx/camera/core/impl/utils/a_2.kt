/*
 * The observer that DeviceStateStreamHandler subscribes to the device-connection state: it hands
 * each connection event to the sink of the device-connection EventChannel (target), so that Dart
 * receives it. The one kind it is built with is 5.
 */
package androidx.camera.core.impl.utils

import app.observer.ObservableTarget
import io.flutter.plugin.common.EventChannel

class a_2(val target: Any?, val kind: Int) : ObservableTarget {
    override fun accept(value: Any?) {
        (target as EventChannel.EventSink).success(value)
    }
}
