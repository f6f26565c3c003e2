/*
 * Stand-in for the library leftover's frame direction label (EventSink's frame logger).
 */
package common

object StringBuilderUtils {
    @JvmStatic
    fun direction(outbound: Int): String = if (outbound != 0) "OUTBOUND" else "INBOUND"
}
