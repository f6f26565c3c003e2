/*
 * Robolectric tests for the hourly time signal. Each test goes through ZeenyHost to call
 * setScheduledNotification or another "barista" method, then reads the armed alarms from the
 * AlarmManager shadow as hours in Asia/Tokyo. The host hands start commands on to
 * ScheduledNotificationService. That service arms alarms on whole hours and leaves out the hours
 * inside an enabled night window. When an alarm fires, it posts a notification on that hour's
 * channel and arms the hour again. Each test closes the host afterwards.
 */
package jp.melvalia.Zeeny.service

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import java.time.Instant
import java.time.ZoneId
import jp.melvalia.Zeeny.MainActivity
import jp.melvalia.Zeeny.start.ZeenyHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The hourly time signal, from the "barista" channel through the alarms to the notification. */
@RunWith(RobolectricTestRunner::class)
class TimeSignalTest {
    /**
     * Brings the app up as Android would: application, device service and MainActivity, with the
     * headset connected.
     */
    private val host = ZeenyHost()
    private val app: Application = host.app
    private val activity = host.activity
    /**
     * A getter, so every read takes the shadow of the app's AlarmManager afresh.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    @After
    fun tearDown() {
        // Releases the registry and connections, which Robolectric's reset between tests leaves in
        // place.
        host.close()
    }

    /** Dart calls the channel; started services run and stopped ones end, as on Android. */
    private fun call(method: String, args: Any?) = host.call(method, args)

    /**
     * Night window from 22:00 to 07:00, hours and minutes given as strings, with an empty weekday
     * list; night only decides whether the window applies.
     */
    private fun settings(name: String, night: Boolean) = mapOf(
        "path" to "/sounds", "name" to name, "type" to 0, "isNightModeEnabled" to night,
        "nightModeStartHour" to "22", "nightModeStartMinute" to "00",
        "nightModeEndHour" to "07", "nightModeEndMinute" to "00", "nightModeWeekdayList" to "")

    /**
     * A set: it shows which hours are armed, not how many alarms each has.
     */
    private fun hours() = alarms.scheduledAlarms.map { hourOf(it.triggerAtMs) }.toSet()
    /**
     * Hours are read in Asia/Tokyo, so the expectations do not rest on the default zone.
     */
    private fun hourOf(ms: Long) = Instant.ofEpochMilli(ms).atZone(ZoneId.of("Asia/Tokyo")).hour

    @Test
    fun armsOneAlarmPerHourAtTheNextWholeHours() {
        call("setScheduledNotification", settings("alarm", night = false))
        assertEquals((0..23).toSet(), hours())
        val now = System.currentTimeMillis()
        alarms.scheduledAlarms.forEach {
            // 3_600_000 ms is one hour; a zero remainder puts each alarm on the top of an hour,
            // which with Tokyo's whole-hour offset is also the top of a local hour.
            assertEquals(0L, it.triggerAtMs % 3_600_000L)
            // Each is after now and at most 24 hours later: at 10:20, the alarms run from 11:00 to
            // 10:00 the next day.
            assertTrue(it.triggerAtMs > now && it.triggerAtMs <= now + 24 * 3_600_000L)
        }
    }

    @Test
    fun nightModeMutesTheHoursInsideTheWindow() {
        call("setScheduledNotification", settings("alarm", night = true))
        // The window 22:00–07:00 mutes hours 22, 23 and 0 to 6, nine in all; the 15 left are 7 to
        // 21, since the end hour itself rings.
        assertEquals((7..21).toSet(), hours())
    }

    @Test
    fun nightModeSetLaterCancelsTheAlarmsOfTheHoursItMutes() {
        call("setScheduledNotification", settings("alarm", night = false))
        call("setScheduledNotification", settings("alarm", night = true))
        // Only unmuted hours remain, so the second call removed the alarms of the nine night hours
        // instead of only adding.
        assertEquals((7..21).toSet(), hours())
    }

    @Test
    fun blankNameArmsNothing() {
        // A name of only a space counts as blank.
        call("setScheduledNotification", settings(" ", night = false))
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun firedAlarmPostsTheHourAndRearmsItForTheNextDay() {
        call("setScheduledNotification", settings("alarm", night = false))
        // the alarm of the hour it is now, as it fires at the top of that hour
        val hour = hourOf(System.currentTimeMillis())
        // Being later than now, the alarm of the current hour is the one almost a day ahead.
        val due = alarms.scheduledAlarms.single { hourOf(it.triggerAtMs) == hour }
        alarms.fireAlarm(due)
        // The fired alarm leaves the shadow's list, so until the service runs that hour has none.
        assertTrue(alarms.scheduledAlarms.none { hourOf(it.triggerAtMs) == hour })
        // Hands the fire's start command on to the time-signal service, which posts and rearms.
        host.settle()

        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .single { it.channelId == "alarm_$hour" }
        assertEquals("${hour}時です", posted.extras.getString("android.text"))
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity::class.java.name,
            shadowOf(posted.contentIntent).savedIntent.component!!.className)
        // The clock has not moved on to the fired time, so the next occurrence of that hour is the
        // same instant as before.
        assertEquals(due.triggerAtMs, alarms.scheduledAlarms.single { hourOf(it.triggerAtMs) == hour }.triggerAtMs)
    }

    @Test
    fun stopTimeNotificationCancelsTheAlarms() {
        call("setScheduledNotification", settings("alarm", night = false))
        call("stopTimeNotification", null)
        // No alarm remains for any hour.
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun alarmSettingsOpenTheExactAlarmScreen() {
        call("intentAlarmSettigs", null)
        val opened: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, opened.action)
        // The screen is opened for this app: its data is a package: URI of the app's package name.
        assertEquals("package:" + app.packageName, opened.dataString)
    }
}
