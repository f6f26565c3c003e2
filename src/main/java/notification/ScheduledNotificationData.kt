package notification

/**
 * The hourly time-signal settings that the "barista" channel's setScheduledNotification builds and
 * sends to ScheduledNotificationService as Gson JSON, so both sides use these field names. The
 * night-mode times are "HH" and "mm" strings; soundType 0 picks a raw resource, 1 a VoiceStore file.
 */
class ScheduledNotificationData {
    var path: String? = null
    var name: String = ""
    var soundType: Int = 0
    var isNightModeEnabled: Boolean = false
    var nightModeStartHour: String = ""
    var nightModeStartMinute: String = ""
    var nightModeEndHour: String = ""
    var nightModeEndMinute: String = ""
    var nightModeWeekdayList: String = ""
    var title: String? = null
}
