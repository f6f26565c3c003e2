/*
 * Stand-in for the library leftover's stream entry (EventSink.registerStreams): the stream with
 * its id.
 */
package store

class StreamEntry(val stream: Stream) {
    class Stream(val id: Any?)
}
