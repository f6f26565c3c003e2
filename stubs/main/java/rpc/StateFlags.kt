/*
 * Stand-in for the library leftover's scheduled task flags (EventSink.cancel).
 */
package rpc

class StateFlags {
    @Volatile
    var cancelled = false
}
