/*
 * Stand-in for the library leftover's path parser (DeviceHelper.fromPath): reads the path from the
 * buffer, drops empty and "." segments when normalizing, and gives null for an empty path.
 */
package app.files.internal

import app.files.PathRef
import app.files.TextBuffer

object PathParser {
    @JvmStatic
    fun parse(buffer: TextBuffer, normalize: Boolean): PathRef? {
        val path = buffer.readString()
        if (path.isEmpty()) {
            return null
        }
        if (!normalize) {
            return PathRef(path)
        }
        val segments = path.split('/').filter { it.isNotEmpty() && it != "." }
        return PathRef((if (path.startsWith("/")) "/" else "") + segments.joinToString("/"))
    }
}
