/*
 * Signals that a stream produced more items than its consumer asked for.
 */
package output

class MissingBackpressureException(message: String? = null) : RuntimeException(message)
