/*
 * Stand-in for the library leftover's file path (DeviceHelper.fromPath, hasText): the path and its
 * last segment as name.
 */
package app.files

class PathRef(private val path: String) {
    fun name(): String = path.substringAfterLast('/')

    override fun toString(): String = path
}
