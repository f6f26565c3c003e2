/*
 * Stand-in for a library internal that only a leftover branch of the app's files names (the app never
 * reaches it); the called member does nothing.
 */
package androidx.room;

import java.util.List;

public class QueryInterceptorDatabase {
    public static void B(QueryInterceptorDatabase database, String sql, Object[] args) {
    }

    public static void p(QueryInterceptorDatabase database, String sql, List<Object> args) {
    }
}
