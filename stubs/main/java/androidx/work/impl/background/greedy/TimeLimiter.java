/*
 * Stand-in for a library internal that only a leftover branch of the app's files names (the app never
 * reaches it); the called member does nothing.
 */
package androidx.work.impl.background.greedy;

import androidx.work.impl.StartStopToken;

public class TimeLimiter {
    public static void a(TimeLimiter limiter, StartStopToken token) {
    }
}
