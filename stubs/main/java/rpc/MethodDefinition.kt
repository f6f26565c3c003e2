/*
 * Stand-in for the library leftover's method definition (EventSink.addMethod).
 */
package rpc

class MethodDefinition(val fullMethodName: String)
