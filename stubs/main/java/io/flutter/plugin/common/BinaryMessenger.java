/*
 * Stand-in for the Flutter embedding (io.flutter.*, not served): the link between the app's
 * channels and the Dart side. Messages are plain Java objects (no codec); DartExecutor is the one
 * implementation and also offers the Dart side's calls.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets, or with null removes, the handler of the method calls Dart makes on channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sets, or with null removes, the handler of Dart's listen and cancel on channel. */
    void setStreamHandler(String channel, EventChannel.StreamHandler handler);

    /** Passes a method call from the app to the Dart side. */
    void invokeMethod(String channel, String method, Object arguments);
}
