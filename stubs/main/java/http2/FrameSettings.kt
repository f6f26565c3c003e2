/*
 * Stand-in for the library leftover's HTTP/2 settings frame (EventSink.logSettings): a value per
 * setting id and which ids are set.
 */
package http2

class FrameSettings {
    val values = IntArray(10)
    private var set = 0

    fun set(id: Int, value: Int): FrameSettings {
        values[id] = value
        set = set or (1 shl id)
        return this
    }

    fun isSet(id: Int): Boolean = set and (1 shl id) != 0
}
