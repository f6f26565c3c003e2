/*
 * Stand-in for the library leftover's thread factory helper (DeviceHelper.create): daemon threads
 * named from a pattern with a running number.
 */
package app.executors

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

object ThreadFactories {
    @JvmStatic
    fun named(pattern: String): ThreadFactory {
        val count = AtomicInteger()
        return ThreadFactory { runnable ->
            Thread(runnable, String.format(pattern, count.getAndIncrement())).apply { isDaemon = true }
        }
    }
}
