/*
 * Stand-in for the library leftover's attribute map (EventSink.build).
 */
package rpc

import java.util.IdentityHashMap

class AttributeMap(val data: Map<Any?, Any?>) {
    constructor(data: IdentityHashMap<Any?, Any?>) : this(data as Map<Any?, Any?>)
}
