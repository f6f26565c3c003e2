/*
 * Stand-in for the library leftover's byte buffer (EventSink's frame logger): bytes written at the
 * end, read from the front.
 */
package bytes

class Buffer {
    private var data = ByteArray(0)

    val size: Long
        get() = data.size.toLong()

    fun write(bytes: ByteData) {
        data += bytes.toByteArray()
    }

    fun readAll(): ByteData = readPrefix(data.size)

    fun readPrefix(count: Int): ByteData {
        val prefix = data.copyOfRange(0, count)
        data = data.copyOfRange(count, data.size)
        return ByteData(prefix)
    }
}
