package notification

/**
 * One hour's notification, written by ScheduledNotificationService into the alarm as Gson JSON and
 * read back by ScheduledNotificationReceiver, which posts it and hands the same JSON back to re-arm.
 */
class NotificationDetails {
    var channelId: String = ""
    var channelName: String = ""
    var title: String? = null
    var contentText: String? = null
    var soundEnabled: Boolean = false
    var soundUri: String? = null
    var notificationId: Int = 0
    var hour: Int = 0
}
