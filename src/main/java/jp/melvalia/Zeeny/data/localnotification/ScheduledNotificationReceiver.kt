/*
 * Handles a scheduled alarm broadcast by posting a local notification and then asking
 * ScheduledNotificationService to arm the next alarm. The details arrive as a JSON string extra.
 * onReceive decodes it with Gson into NotificationDetails and hands that to showNotification. The
 * same raw JSON is then forwarded, unchanged, to the service under the next-alarm action.
 * showNotification creates or reuses the notification channel named in the details before posting,
 * because the notification is built against that channel id.
 */
package jp.melvalia.Zeeny.data.localnotification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.gson.Gson
import jp.melvalia.Zeeny.MainActivity
import jp.melvalia.Zeeny.R
import jp.melvalia.Zeeny.service.ScheduledNotificationService
import notification.NotificationDetails

class ScheduledNotificationReceiver : BroadcastReceiver() {
    /**
     * NOTE:
     *
     * このメソッドはUIスレッド (MainThread) で実行されます。
     * 長時間（10秒）以上かかる場合、 ANR になるので UIスレッドブロックしない。
     *
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("ScheduledNotificationReceiver", "onReceive")

        // If either value is null, nothing can be read or started, so the broadcast is dropped and
        // no next alarm is requested.
        if (intent == null || context == null) return
        val json = intent.getStringExtra("jp.melvalia.Zeeny.extra.notificatino.details")
        // A missing or empty extra also returns before rescheduling, so the alarm chain stops
        // here.
        if (json == null || json.isEmpty()) {
            Log.d("ScheduledNotificationReceiver", "notificationDetailsJson is Null or Empty")
            return
        }
        // Malformed JSON makes Gson throw at this point, and the exception leaves onReceive before
        // anything is posted or rescheduled.
        val notificationDetails = Gson().fromJson(json, NotificationDetails::class.java)

        Log.d("ScheduledNotificationReceiver", "showNotification")
        showNotification(
            context = context,
            details = notificationDetails
        )

        // 次回のアラームを設定する
        Log.d("ScheduledNotificationService", "performActionNextTimeAlarm")
        // The next alarm is requested only after the notification is posted, and it passes the
        // original JSON so the service receives the same details.
        val nextAlarmIntent = Intent(context, ScheduledNotificationService.serviceClass.java)
        nextAlarmIntent.action = "jp.melvalia.Zeeny.action.next.alarm"
        nextAlarmIntent.putExtra("jp.melvalia.Zeeny.extra.notificatino.details", json)
        context.startService(nextAlarmIntent)
    }

    private fun showNotification(
        context: Context,
        details: NotificationDetails
    ) {
        Log.d("ScheduledNotificationReceiver", "setupNotificationChannel")
        val mgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // A channel that already exists under this id is reused and reconfigured; otherwise a new
        // high-importance channel is built from the details.
        val channel = mgr.getNotificationChannel(details.channelId)
            ?: NotificationChannel(
                details.channelId,
                details.channelName,
                NotificationManager.IMPORTANCE_HIGH
            )

        channel.description = "定時読み上げ"

        // Sound is attached with notification-usage attributes only when soundEnabled is true;
        // otherwise setSound(null, null) leaves the channel silent.
        if (details.soundEnabled) {
            val soundUri = details.soundUri
            val audioAttr = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()
            channel.setSound(Uri.parse(soundUri), audioAttr)
        } else {
            channel.setSound(null, null)
        }

        channel.enableVibration(false)
        channel.enableLights(false)

        // バッジは表示しない
        channel.setShowBadge(false)

        // The channel must be registered before notify, so that the channel id given to the
        // builder below exists.
        mgr.createNotificationChannel(channel)

        // タップしてオンスクリーンのアプリを起動
        val openAppIntent = Intent(context, MainActivity::class.java)
        // With request code 0 and FLAG_UPDATE_CURRENT, every posted notification shares one
        // PendingIntent, which is updated in place.
        val pending = PendingIntent.getActivity(
            context,
            0,
            openAppIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The notification closes when tapped and is also removed by the system after 30000 ms if
        // it is left alone.
        val notification = NotificationCompat.Builder(context, details.channelId)
            .setContentTitle(details.title)
            .setSmallIcon(R.drawable.notification)
            .setContentText(details.contentText)
            .setAutoCancel(true)
            .setContentIntent(pending)
            .setWhen(System.currentTimeMillis())
            .setTimeoutAfter(30_000L) // 30秒
            .build()

        // Posting with details.notificationId replaces any notification already shown under that
        // id.
        NotificationManagerCompat.from(context).notify(details.notificationId, notification)
    }
}
