/*
 * Stand-in for an internal of a Flutter plugin (the owner of an event sink) that the app never
 * reaches: only the members that library leftovers in the app's files call, with no behaviour.
 */
package app.runner;

import io.flutter.plugin.common.EventChannel;

public class SinkHolder {
    public EventChannel.EventSink sink;
}
