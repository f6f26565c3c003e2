/*
 * Wraps a stream error that has no consumer left to receive it; the original is the cause.
 */
package errors

class UndeliverableException(message: String, cause: Throwable) : IllegalStateException(message, cause)
