/*
 * Stand-in for an internal of the Firebase Flutter plugins that the app never reaches: only the
 * members that library leftovers in the app's files call, with no behaviour.
 */
package io.flutter.plugins.firebase.auth;

import io.flutter.plugin.common.BasicMessageChannel;

public class GeneratedAndroidFirebaseAuth {
    public static class AuthPigeonFirebaseApp {
    }

    public interface Result<T> {
    }

    public static class GenerateInterfaces {
        public static void a(GenerateInterfaces api, Object message, BasicMessageChannel.Reply reply) {
        }
    }

    public static class MultiFactoResolverHostApi {
        public static void b(MultiFactoResolverHostApi api, Object message, BasicMessageChannel.Reply reply) {
        }
    }
}
