/*
 * Holds a source for whoever reads it: the registry's one holds the stream that tells when speech
 * has finished; the speech player's one holds the NotificationPlayer it reports to.
 */
package app.network

import events.EventObserver

class NetworkMonitor(@JvmField val source: Any?, @JvmField val kind: Int = 0) {
    constructor() : this(EventObserver())
}
