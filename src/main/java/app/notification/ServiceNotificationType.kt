/*
 * The notification channels of the app's services. channelId makes sure the channel exists, so a
 * notification posted on it (a foreground service's included) is accepted, and returns its id.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import jp.melvalia.Zeeny.R

enum class ServiceNotificationType(private val id: String, private val nameRes: Int, private val importance: Int) {
    CONNECTION("connection", R.string.notification_channel_connection, NotificationManager.IMPORTANCE_LOW);

    fun channelId(context: Context): String {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (manager.getNotificationChannel(id) == null) {
            manager.createNotificationChannel(NotificationChannel(id, context.getString(nameRes), importance))
        }
        return id
    }
}
