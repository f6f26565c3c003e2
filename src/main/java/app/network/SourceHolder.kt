/*
 * Holds a source for whoever reads it: the registry's one holds the stream that tells when speech
 * has finished; the speech player's one holds the NotificationPlayer it reports to; the
 * notification listener's one holds the per-package settings it reads as preferences.
 */
package app.network

import android.content.SharedPreferences
import events.EventObserver

class SourceHolder(@JvmField val source: Any?, @JvmField val kind: Int = 0) {
    constructor() : this(EventObserver())

    val preferences: SharedPreferences
        get() = source as SharedPreferences
}
