/*
 * The last step of the application's start: it sets up the notification channels of the app's
 * services, so they exist before any service posts on them.
 */
package app.collections

import android.content.Context
import app.notification.ServiceNotificationType

object AppInitializer {
    @JvmStatic
    fun initialize(context: Context) {
        for (type in ServiceNotificationType.values()) {
            type.channelId(context)
        }
    }
}
