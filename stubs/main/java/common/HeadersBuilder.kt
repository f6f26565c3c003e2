/*
 * Stand-in for the library leftover's header list builder (EventSink.addHeader): names and values
 * alternating in one list.
 */
package common

class HeadersBuilder {
    val namesAndValues: MutableList<Any?> = ArrayList()
}
