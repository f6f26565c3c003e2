/*
 * The observer that DeviceStateStreamHandler subscribes to the device-connection state: it hands
 * each connection event to the sink of the device-connection EventChannel, so that Dart receives
 * it.
 */
package app.barista

import app.observer.ObservableTarget
import io.flutter.plugin.common.EventChannel

class EventSinkObserver(private val sink: EventChannel.EventSink) : ObservableTarget {
    override fun accept(value: Any?) {
        sink.success(value)
    }
}
