/*
 * Stand-in for the library leftover's shared executor resource that DeviceHelper implements: one
 * side makes the executor, the other shuts it down.
 */
package app.executors

interface Service2 {
    fun create(): Any?

    fun releaseExecutor(obj: Any?)
}
