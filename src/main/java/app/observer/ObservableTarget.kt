/*
 * Receives each value of a stream or an observed store; ConsumerSubscriber and the stores hand
 * values to one of these.
 */
package app.observer

interface ObservableTarget {
    fun accept(value: Any?)
}
