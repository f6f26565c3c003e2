/*
 * Stand-in for the library leftover's request URL (EventSink's request role).
 */
package urls

class RequestUrl(val url: String) {
    override fun toString(): String = url
}
