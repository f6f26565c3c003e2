/*
 * Stand-in for the Flutter embedding (io.flutter.*, not served): only the two callback types that
 * a library leftover names; the app opens no message channel.
 */
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {
    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
