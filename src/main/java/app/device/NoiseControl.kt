/*
 * The headset's noise control as it last confirmed it: whether it is on, its mode and the
 * leak-through gain. Each starts out null, unknown.
 */
package app.device

import store.ValueStore

class NoiseControl {
    @JvmField
    val enabled = ValueStore<Boolean?>(null)

    @JvmField
    val mode = ValueStore<Int?>(null)

    @JvmField
    val leakthroughGain = ValueStore<Int?>(null)
}
