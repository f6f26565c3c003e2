/*
 * The equalizer's state: status is the result of the last command (1 done, -1 rejected, 0 none
 * yet), currentBank the current bank the headset reports, frequencies each band frequency it
 * reports (EqFreqResponse). bankChanged is set while a bank change waits for its completion.
 */
package app.device

import events.EventSubject
import store.ValueStore

class EqualizerState {
    @JvmField
    val status = ValueStore(0)

    @JvmField
    val currentBank = EventSubject()

    @JvmField
    val frequencies = EventSubject()

    @Volatile
    @JvmField
    var bankChanged = false
}
