/*
 * Stand-in for a WorkManager internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package androidx.work.impl.background.greedy;

import androidx.work.impl.StartStopToken;

public class TimeLimiter {
    public static void a(TimeLimiter limiter, StartStopToken token) {
    }
}
