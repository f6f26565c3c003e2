/*
 * The headset's noise control as it last confirmed it: first whether it is on (Boolean), second
 * its mode (Int), third the leak-through gain (Int). Each starts out null, unknown.
 */
package app.device

import store.ValueStore

class NoiseControl {
    @JvmField
    val first = ValueStore<Boolean?>(null)

    @JvmField
    val second = ValueStore<Int?>(null)

    @JvmField
    val third = ValueStore<Int?>(null)
}
