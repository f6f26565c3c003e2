/*
 * Stand-in for the Flutter embedding (io.flutter.*, not served): the engine's messenger, where the
 * Dart side plugs in. The app's channels register their handlers here and send their calls and
 * events here. A test or launcher plays Dart: callMethod sends a method call to the handler the
 * app registered and returns its reply; listen and cancel start and stop an event channel; every
 * call, event, error and end of stream the app sends to Dart is kept in order (getSent) and handed
 * to the DartListener, if one is set. Values pass as plain Java objects, on the calling thread.
 */
package io.flutter.embedding.engine.dart;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();
    private final Map<String, Sink> activeSinks = new HashMap<>();
    private final List<Sent> sent = new ArrayList<>();
    private DartListener listener;

    @Override
    public synchronized void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            methodHandlers.remove(channel);
        } else {
            methodHandlers.put(channel, handler);
        }
    }

    @Override
    public synchronized void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        if (handler == null) {
            streamHandlers.remove(channel);
        } else {
            streamHandlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethod(String channel, String method, Object arguments) {
        record(new Sent(Sent.Kind.INVOKE, channel, method, arguments, null));
    }

    /**
     * Dart calls method on channel. A channel with no handler answers notImplemented; an exception
     * thrown by the handler becomes the error reply "error" with its message, as in Flutter. A
     * handler that never answers leaves the reply's kind NONE.
     */
    public MethodReply callMethod(String channel, String method, Object arguments) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = methodHandlers.get(channel);
        }
        MethodReply reply = new MethodReply();
        if (handler == null) {
            reply.notImplemented();
            return reply;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        } catch (RuntimeException e) {
            Log.e("DartExecutor#" + channel, "Failed to handle method call " + method, e);
            if (!reply.isAnswered()) {
                reply.error("error", e.getMessage(), null);
            }
        }
        return reply;
    }

    /**
     * Dart starts listening on an event channel: success(null) once onListen has returned. A
     * stream already listened to is first cancelled, as in Flutter.
     */
    public MethodReply listen(String channel, Object arguments) {
        EventChannel.StreamHandler handler;
        Sink previous;
        Sink sink = new Sink(channel);
        synchronized (this) {
            handler = streamHandlers.get(channel);
            previous = activeSinks.get(channel);
            if (handler != null) {
                activeSinks.put(channel, sink);
            }
        }
        MethodReply reply = new MethodReply();
        if (handler == null) {
            reply.notImplemented();
            return reply;
        }
        try {
            if (previous != null) {
                handler.onCancel(null);
            }
            handler.onListen(arguments, sink);
            reply.success(null);
        } catch (RuntimeException e) {
            Log.e("DartExecutor#" + channel, "Failed to open event stream", e);
            synchronized (this) {
                activeSinks.remove(channel, sink);
            }
            reply.error("error", e.getMessage(), null);
        }
        return reply;
    }

    /** Dart stops listening: onCancel runs and later events on the old sink are dropped. */
    public MethodReply cancel(String channel, Object arguments) {
        EventChannel.StreamHandler handler;
        Sink active;
        synchronized (this) {
            handler = streamHandlers.get(channel);
            active = activeSinks.remove(channel);
        }
        MethodReply reply = new MethodReply();
        if (handler == null) {
            reply.notImplemented();
        } else if (active == null) {
            reply.error("error", "No active stream to cancel", null);
        } else {
            try {
                handler.onCancel(arguments);
                reply.success(null);
            } catch (RuntimeException e) {
                Log.e("DartExecutor#" + channel, "Failed to close event stream", e);
                reply.error("error", e.getMessage(), null);
            }
        }
        return reply;
    }

    /** Everything the app has sent to Dart so far, oldest first. */
    public synchronized List<Sent> getSent() {
        return new ArrayList<>(sent);
    }

    /** Sets, or with null removes, the listener told of each thing the app sends to Dart. */
    public synchronized void setDartListener(DartListener listener) {
        this.listener = listener;
    }

    private void record(Sent item) {
        DartListener current;
        synchronized (this) {
            sent.add(item);
            current = listener;
        }
        if (current != null) {
            current.onSent(item);
        }
    }

    public interface DartListener {
        void onSent(Sent sent);
    }

    /** One thing the app sent to Dart. */
    public static final class Sent {
        public enum Kind { INVOKE, EVENT, ERROR, END_OF_STREAM }

        public final Kind kind;
        public final String channel;
        /** The method name (INVOKE) or the error code (ERROR). */
        public final String name;
        /** The arguments (INVOKE), the event (EVENT) or the error details (ERROR). */
        public final Object value;
        /** The error message (ERROR). */
        public final String message;

        Sent(Kind kind, String channel, String name, Object value, String message) {
            this.kind = kind;
            this.channel = channel;
            this.name = name;
            this.value = value;
            this.message = message;
        }

        @Override
        public String toString() {
            switch (kind) {
                case INVOKE:
                    return channel + " invoke " + name + " " + value;
                case EVENT:
                    return channel + " event " + value;
                case ERROR:
                    return channel + " error " + name + " " + message + " " + value;
                default:
                    return channel + " end of stream";
            }
        }
    }

    /** The app's answer to one call from Dart. */
    public static final class MethodReply implements MethodChannel.Result {
        public enum Kind { NONE, SUCCESS, ERROR, NOT_IMPLEMENTED }

        private Kind kind = Kind.NONE;
        private Object value;
        private String errorCode;
        private String errorMessage;

        @Override
        public synchronized void success(Object result) {
            answer(Kind.SUCCESS);
            value = result;
        }

        @Override
        public synchronized void error(String errorCode, String errorMessage, Object errorDetails) {
            answer(Kind.ERROR);
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            value = errorDetails;
        }

        @Override
        public synchronized void notImplemented() {
            answer(Kind.NOT_IMPLEMENTED);
        }

        private void answer(Kind answered) {
            if (kind != Kind.NONE) {
                throw new IllegalStateException("Reply already submitted");
            }
            kind = answered;
        }

        public synchronized Kind getKind() {
            return kind;
        }

        public synchronized boolean isAnswered() {
            return kind != Kind.NONE;
        }

        /** The success value, or the error details. */
        public synchronized Object getValue() {
            return value;
        }

        public synchronized String getErrorCode() {
            return errorCode;
        }

        public synchronized String getErrorMessage() {
            return errorMessage;
        }

        @Override
        public synchronized String toString() {
            switch (kind) {
                case SUCCESS:
                    return "success " + value;
                case ERROR:
                    return "error " + errorCode + " " + errorMessage + " " + value;
                case NOT_IMPLEMENTED:
                    return "not implemented";
                default:
                    return "no reply";
            }
        }
    }

    private final class Sink implements EventChannel.EventSink {
        private final String channel;
        private boolean ended;

        Sink(String channel) {
            this.channel = channel;
        }

        @Override
        public void success(Object event) {
            if (open(false)) {
                record(new Sent(Sent.Kind.EVENT, channel, null, event, null));
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (open(false)) {
                record(new Sent(Sent.Kind.ERROR, channel, errorCode, errorDetails, errorMessage));
            }
        }

        @Override
        public void endOfStream() {
            if (open(true)) {
                record(new Sent(Sent.Kind.END_OF_STREAM, channel, null, null, null));
            }
        }

        /** Whether this sink may still send: not ended and not replaced or cancelled. */
        private boolean open(boolean end) {
            synchronized (DartExecutor.this) {
                if (ended || activeSinks.get(channel) != this) {
                    return false;
                }
                ended = end;
                return true;
            }
        }
    }
}
