/*
 * Robolectric tests that hand StatusBarNotifications straight to a created NotificationListener
 * and read what the app sends to Dart through the Flutter engine's DartExecutor as updateAppNotify
 * invocations carrying JSON. Two more tests call the "barista" channel to read notification access
 * and to open its settings screen. Each test opens the registry's session first. Afterwards it
 * quits the player's looper, clears its instance and releases the registry. post drains the
 * player's looper before the main looper, so a notification's JSON has been sent by the time
 * notified reads it.
 */
package jp.melvalia.Zeeny.service

import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.service.notification.StatusBarNotification
import app.base.EventSink
import app.device.ComponentRegistry
import app.device.listeners.NotificationPlayer
import io.flutter.embedding.engine.dart.DartExecutor
import jp.melvalia.Zeeny.MainActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Notifications posted to the listener reach Dart as updateAppNotify while the session is open. */
@RunWith(RobolectricTestRunner::class)
class NotificationListenerTest {
    /**
     * setup() takes the activity through create, start and resume, so its Flutter engine exists;
     * its DartExecutor records what the app sends to Dart and also lets the tests call the
     * channel.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val dart = activity.flutterEngine.dartExecutor
    /**
     * Created but neither bound nor connected: the tests call onNotificationPosted on it directly.
     */
    private val listener = Robolectric.buildService(NotificationListener::class.java).create().get()
    /**
     * Each built notification takes the next post time, so no two share one; a repeat is made by
     * posting the same object twice.
     */
    private var postTime = 1_000L

    @Before
    fun openSession() {
        // Set before each test because dropPlayerAndSession releases the registry after each.
        ComponentRegistry.connection.sessionOpen.set(true)
    }

    /** The player and the registry outlive a test's application: each test leaves neither behind. */
    @After
    fun dropPlayerAndSession() {
        // quitSafely ends the player's thread once its queued work is done; clearing instance
        // makes the next test's first post run against a fresh player.
        NotificationPlayer.instance?.looper?.quitSafely()
        NotificationPlayer.instance = null
        ComponentRegistry.releaseAll()
    }

    /**
     * Gives the package a launcher activity; com.example.hidden gets none and is not passed on.
     */
    private fun launchable(pkg: String) {
        val component = ComponentName(pkg, "$pkg.Main")
        val packageManager = shadowOf(activity.packageManager)
        packageManager.addActivityIfNotPresent(component)
        packageManager.addIntentFilterForActivity(component,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /**
     * All share id 1 and channel "chat"; with progress the notification carries a determinate bar
     * at 10 of 100.
     */
    private fun notification(pkg: String, title: String?, text: String?, progress: Boolean = false) =
        StatusBarNotification(pkg, pkg, 1, null, 0, 0,
            Notification.Builder(activity, "chat").setContentTitle(title).setContentText(text)
                .apply { if (progress) setProgress(100, 10, false) }.build(),
            Process.myUserHandle(), null, postTime++)

    /** Posts to the listener and lets the player's thread and then the main thread run. */
    private fun post(sbn: StatusBarNotification) {
        listener.onNotificationPosted(sbn)
        // instance!! needs the listener to have made the player by now; its looper runs first so
        // that what it hands on is queued on the main looper, which the next line runs.
        shadowOf(NotificationPlayer.instance!!.looper).idle()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Keeps only updateAppNotify invocations, in the order sent, and parses each value, a JSON
     * string, into an object.
     */
    private fun notified() = dart.getSent()
        .filter { it.kind == DartExecutor.Sent.Kind.INVOKE && it.name == "updateAppNotify" }
        .map { JSONObject(it.value as String) }

    @Test
    fun postedNotificationsReachDartInTurn() {
        launchable("com.example.chat")
        launchable("com.example.mail")
        post(notification("com.example.chat", "Alice", "Lunch?"))
        post(notification("com.example.mail", "Bob", "Report attached"))

        val sent = notified()
        assertEquals(2, sent.size)
        assertEquals("com.example.chat", sent[0].getString("packageName"))
        assertEquals("Alice", sent[0].getString("title"))
        assertEquals("Lunch?", sent[0].getString("body"))
        // No subtitle was set, so it arrives as an empty string rather than missing.
        assertEquals("", sent[0].getString("subtitle"))
        assertEquals("com.example.mail", sent[1].getString("packageName"))
        assertEquals("Report attached", sent[1].getString("body"))
    }

    @Test
    fun progressEmptyRepeatedAndUnlaunchableNotificationsAreNotPassedOn() {
        launchable("com.example.chat")
        val first = notification("com.example.chat", "Alice", "Lunch?")
        post(first)
        // Same object, so same post time and text: the repeat.
        post(first)
        post(notification("com.example.chat", "Upload", "10%", progress = true))
        // Neither title nor text.
        post(notification("com.example.chat", null, null))
        post(notification("com.example.hidden", "Carol", "Hi"))

        // Of the five posts, only the first reaches Dart.
        assertEquals(listOf("Lunch?"), notified().map { it.getString("body") })
        // The repeat would write the same text again, so the queue tells whether it got through.
        val head = NotificationPlayer.instance!!.entryStore.head as EventSink
        // With the first entry as head, a null next shows nothing was queued behind it.
        assertEquals(null, head.next)
    }

    @Test
    fun notificationAccessIsReadFromTheSecureSetting() {
        val resolver = activity.contentResolver
        // The setting holds flattened component names joined by ':'; access reads true while this
        // app's listener is among them, and false once only another app's remains.
        Settings.Secure.putString(resolver, "enabled_notification_listeners",
            "com.other/.Listener:jp.melvalia.Zeeny/jp.melvalia.Zeeny.service.NotificationListener")
        assertEquals(true, dart.callMethod("barista", "isNotificationAccessEnabled", null).value)
        Settings.Secure.putString(resolver, "enabled_notification_listeners", "com.other/.Listener")
        assertEquals(false, dart.callMethod("barista", "isNotificationAccessEnabled", null).value)
    }

    @Test
    fun notificationAccessSettingsScreenIsStarted() {
        dart.callMethod("barista", "intentNotificationAccessSettigs", null)
        // The started intent is read back from the activity's shadow; only its action is checked.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
            shadowOf(activity).nextStartedActivity.action)
    }
}
