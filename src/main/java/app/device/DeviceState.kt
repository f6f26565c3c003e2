/*
 * The equalizer's state: status is the result of the last command (1 done, -1 rejected, 0 none
 * yet), events the current bank the headset reports, signals each band frequency it reports
 * (EqFreqResponse). active is set while a bank change waits for its completion.
 */
package app.device

import events.EventSubject
import store.ValueStore

class DeviceState {
    @JvmField
    val status = ValueStore(0)

    @JvmField
    val events = EventSubject()

    @JvmField
    val signals = EventSubject()

    @Volatile
    @JvmField
    var active = false
}
