/*
 * Stand-in for the Flutter embedding (io.flutter.*, not served): a named event channel over a
 * BinaryMessenger. When Dart listens, the handler's onListen gets a sink for the events it sends;
 * when Dart cancels, onCancel runs and that sink goes quiet.
 */
package io.flutter.plugin.common;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setStreamHandler(name, handler);
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
