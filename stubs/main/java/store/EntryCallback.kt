/*
 * Stand-in for the library leftover's callback that a stream registry dispatches to (EventSink).
 */
package store

fun interface EntryCallback {
    fun onEntries(entries: Map<Any?, Any?>)
}
