/*
 * Stand-in for the library leftover's call status type that two EventSink constructors take.
 */
package rpc

class CallStatus(val code: Int, val description: String?)
