/*
 * Stand-in for the library leftover's immutable bytes (EventSink's frame logger): size and hex.
 */
package bytes

class ByteData(private val data: ByteArray) {
    fun size(): Int = data.size

    fun hex(): String = data.joinToString("") { "%02x".format(it) }

    fun toByteArray(): ByteArray = data.copyOf()
}
