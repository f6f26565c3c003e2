/*
 * Stand-in for the library leftover's HTTP/2 error codes (EventSink's frame logger).
 */
package http2

enum class FrameError(val code: Int) {
    NO_ERROR(0),
    PROTOCOL_ERROR(1),
    INTERNAL_ERROR(2),
    FLOW_CONTROL_ERROR(3),
    REFUSED_STREAM(7),
    CANCEL(8),
}
