/*
 * Streams of headset events that are not state: buttonEvents carries each ButtonAction the
 * headset's buttons give.
 */
package app.device

import events.EventSubject

object StateStore {
    @JvmField
    val buttonEvents = EventSubject()
}
