/*
 * Turns posted status-bar notifications into items for NotificationPlayer. onCreate must run
 * first, because it sets ContextHelper.applicationContext and the settings that
 * onNotificationPosted reads. Each notification passes a per-package allow check, a progress
 * filter, a content check and a repeat check in that order. Items that pass are queued on the
 * player's handler as an add action.
 */
package jp.melvalia.Zeeny.service

import app.device.listeners.ListenerTaskRunnable
import app.device.listeners.NotificationPlayer
import app.media.MediaReceiverFilter
import app.media.NotificationInfo
import app.network.SourceHolder
import app.util.Flowable as ContextHelper

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log

import androidx.core.os.bundleOf

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import kotlin.coroutines.CoroutineContext

/**
 * ステータスバー通知をSpeakerに送るためのサービス
 */
internal class NotificationListener : NotificationListenerService(), CoroutineScope {

    private lateinit var job: Job

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Wraps SharedPreferences whose boolean entries, keyed by package name, decide whether that
     * package's notifications are played.
     */
    private lateinit var settings: SourceHolder

    /**
     * The last accepted item, used to drop repeats. It stays null until the first item passes.
     */
    private var lastItem: NotificationInfo? = null

    override fun onCreate() {
        super.onCreate()
        ContextHelper.appContext = applicationContext
        settings = SourceHolder(getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE))

        // initialize MediaReceiverFilter
        MediaReceiverFilter.findMediaReceivers(this)
    }

    override fun onListenerConnected() {
        Log.d(TAG, "onListenerConnected")
    }

    override fun onListenerDisconnected() {
        Log.d(TAG, "onListenerDisconnected")
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        Log.d(TAG, "onNotificationPosted: $sbn")

        val playItem = sbn?.let {
            val id = sbn.id
            val name = sbn.packageName
            val time = sbn.postTime
            val isClearable = sbn.isClearable
            val isOngoing = sbn.isOngoing
            val tickerText = sbn.notification.tickerText

            Log.d(TAG, "--- NOTIFICATION ------")
            Log.d(TAG, "id:$id name:$name time:$time")
            Log.d(TAG, "isClearable:$isClearable isOngoing:$isOngoing tickerText:$tickerText")
            Log.d(TAG, "-----------------------")

            val applicationContext = applicationContext

            // 設定に無いパッケージはランチャーから起動できる場合のみ対象とし、設定に保存する
            val targetPackage = sbn.packageName
            val preferences = settings.preferences
            // A package already stored uses its saved flag, so a disabled package stays off. An
            // unknown package is allowed and saved as true only if it has a launcher activity.
            // Otherwise it is rejected without saving and is checked again next time.
            val isNotificationAllowed = if (preferences.contains(targetPackage)) {
                preferences.getBoolean(targetPackage, true)
            } else {
                val packageManager = ContextHelper.getAppContext().packageManager
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.setPackage(targetPackage)
                val activities = packageManager.queryIntentActivities(intent, 0)
                if (activities.isEmpty()) {
                    false
                } else {
                    val editor = preferences.edit()
                    editor.putBoolean(targetPackage, true)
                    editor.apply()
                    true
                }
            }

            if (!isNotificationAllowed) {
                Log.d(TAG, "再生非対象通知のため無視")
                null
            } else if (
                sbn.notification.extras?.containsKey(Notification.EXTRA_PROGRESS_MAX) == true &&
                    sbn.notification.extras.getInt(Notification.EXTRA_PROGRESS_MAX) >= 1
            ) {
                Log.d(TAG, "進捗情報があるため無視")
                null
            } else {
                val item = NotificationInfo(applicationContext, sbn)
                Log.d(TAG, "getNotificationItem: item = $item")

                // isEmpty is true when there is content: either non-empty text, or a non-empty
                // title that differs from the app label.
                val isEmpty: Boolean = with(item) {
                    (!title.isNullOrEmpty() && title != appLabel) || !text.isNullOrEmpty()
                }

                when {
                    isEmpty -> {
                        // A repost matching the last item's postTime, displayTitle and text is
                        // dropped. lastItem changes only when an item is accepted.
                        val last = lastItem
                        if (last != null &&
                            item.postTime == last.postTime &&
                            item.displayTitle == last.displayTitle &&
                            item.text == last.text) {
                            Log.d(TAG, "直前と同じためスキップ"); null
                        } else {
                            lastItem = item; item
                        }
                    }
                    else -> {
                        Log.d(TAG, "通知が空のため無視"); null
                    }
                }
            }
        }

        when (playItem) {
            null -> {}
            else -> {
                Log.d(TAG, "playNotificatoin: item=$playItem")
                // The shared player is created on first use and stored in instance, so later
                // notifications reuse it.
                var player = NotificationPlayer.instance
                if (player == null) {
                    player = NotificationPlayer()
                    NotificationPlayer.instance = player
                }
                Log.d("NotificationPlayer", "actionAdd: $playItem")
                val bundle = bundleOf("jp.melvalia.speaker.ITEM" to playItem)
                Log.d("NotificationPlayer", "intent.action: " + "jp.melvalia.speaker.ACTION_ADD")
                // The item travels in a bundle under the ITEM key and is handled on the player's
                // handler rather than in this callback.
                player.handler.post(ListenerTaskRunnable(player, 1, "jp.melvalia.speaker.ACTION_ADD", bundle))
            }
        }
        return
    }

    private companion object {
        const val TAG = "NotificationListener"
        const val PREFERENCES_NAME = "jp.melvalia.speaker.settings"
    }
}
