/*
 * Builds the message of the stream argument checks: the text followed by the offending value.
 */
package text

object StringBuilderUtils {
    @JvmStatic
    fun concat(value: Int, text: String): String = text + value
}
