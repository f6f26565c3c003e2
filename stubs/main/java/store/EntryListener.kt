/*
 * Stand-in for the library leftover's listener type that EventSink implements: it is handed new
 * stream entries.
 */
package store

interface EntryListener {
    fun registerStreams(streams: ArrayList<StreamEntry>)
}
