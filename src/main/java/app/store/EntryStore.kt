/*
 * The queue of notification items: a singly linked list from head to tail, changed and walked
 * under lock.
 */
package app.store

class EntryStore(@JvmField val kind: Int) {
    @JvmField
    val lock = Any()

    @JvmField
    var head: Any? = null

    @JvmField
    var tail: Any? = null
}
