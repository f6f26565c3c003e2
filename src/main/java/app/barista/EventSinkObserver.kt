/*
 * The observer that DeviceStateStreamHandler subscribes to the device-connection state: it hands
 * each connection event to the sink of the device-connection EventChannel (target), so that Dart
 * receives it.
 */
package app.barista

import app.observer.ObservableTarget
import io.flutter.plugin.common.EventChannel

class EventSinkObserver(val target: Any?) : ObservableTarget {
    override fun accept(value: Any?) {
        (target as EventChannel.EventSink).success(value)
    }
}
