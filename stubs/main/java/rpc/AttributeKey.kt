/*
 * Stand-in for the library leftover's attribute key (EventSink.putAttribute), compared by identity.
 */
package rpc

class AttributeKey(val name: String) {
    override fun toString(): String = name
}
