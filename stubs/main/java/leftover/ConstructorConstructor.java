/*
 * Stand-in for scrambled members of Gson's ConstructorConstructor, which is in the build without
 * them: only the names that a library leftover in the app's files calls, with no behaviour.
 */
package leftover;

import java.lang.reflect.Constructor;

public class ConstructorConstructor {
    public static Object k(Class<?> type) {
        return null;
    }

    public static Object l(Constructor<?> constructor) {
        return null;
    }
}
