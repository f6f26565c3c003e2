/*
 * Stand-in for the library leftover's reader factory that DeviceHelper implements.
 */
package app.connect

interface Connector {
    fun createReader(str: String?): Reader?
}
