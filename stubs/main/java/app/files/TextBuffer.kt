/*
 * Stand-in for the library leftover's text buffer (DeviceHelper.fromPath).
 */
package app.files

class TextBuffer {
    private val text = StringBuilder()

    fun writeString(value: String): TextBuffer {
        text.append(value)
        return this
    }

    fun readString(): String = text.toString().also { text.setLength(0) }
}
