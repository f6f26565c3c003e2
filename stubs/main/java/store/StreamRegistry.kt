/*
 * Stand-in for the library leftover's stream registry (EventSink.registerStreams): entries by
 * stream id, handed to a callback on dispatch.
 */
package store

class StreamRegistry {
    val entries: HashMap<Any?, Any?> = HashMap()

    fun dispatch(callback: EntryCallback) {
        val copy = synchronized(entries) { HashMap(entries) }
        callback.onEntries(copy)
    }
}
