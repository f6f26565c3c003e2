/*
 * Home-screen widget that shows the selected sub-assistant image and the mute state, and opens
 * MainActivity when its button is tapped. onUpdate reads values that the Flutter side stores in
 * FlutterSharedPreferences, hands them to DeviceHelper to fill the RemoteViews, and binds the
 * button to a broadcast sent back to this provider. onReceive matches that broadcast action and
 * launches the app.
 */
package jp.melvalia.Zeeny.feature.zeeny

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.RemoteViews
import jp.melvalia.Zeeny.MainActivity
import jp.melvalia.Zeeny.R
import app.util.DeviceHelper

class AssistantWidget : AppWidgetProvider() {
    companion object {
        const val defaultValue = 0
    }

    /**
     * 初回にウィジットを配置した時だけ呼ばれます。
     */
    override fun onEnabled(context: Context) {
    }

    /**
     * 最後のウィジットを削除した時に呼ばれます。
     */
    override fun onDisabled(context: Context) {
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            // ウィジットレイアウトファイルを指定
            val views = RemoteViews(context.packageName, R.layout.widget_mucco_small_layout)

            // The same file and keys are read for every widget id, so all placed widgets show the
            // same state.
            val pref =
                context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
            val subCharacterJson = pref.getString("flutter.selectedSubCharacter", "") ?: ""
            // JSON から "sampleVoicePath" の値だけを取り出す
            val subCharacterIntStr =
                subCharacterJson.replace("^.*\"sampleVoicePath\":".toRegex(), "")
                    .replace(",.*$".toRegex(), "")
                    .replace("\"", "")

            DeviceHelper.setSubAssistantImage(views, context, subCharacterIntStr)
            DeviceHelper.updateEnabledState(views, context, pref.getBoolean("flutter.muteEnabled", false))

            // ボタンがタップされた時の処理
            val tapIntent = Intent(context, AssistantWidget::class.java)
            val widgetAppTap = "jp.melvalia.XenaFlutter.action.assistant_click_mute"

            tapIntent.action = widgetAppTap
            // The fixed request code means every widget instance shares one PendingIntent, which
            // FLAG_UPDATE_CURRENT refreshes.
            views.setOnClickPendingIntent(
                R.id.assistant_mute_button,
                PendingIntent.getBroadcast(
                    context,
                    // リクエストコード
                    2131231057,
                    tapIntent,
                    // Android12以上では、Pendingintentはflag指定必須
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            // ウィジット更新
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    /**
     * ウィジットからのメッセージ or intent を受け取る
     */
    override fun onReceive(context: Context?, intent: Intent) {
        // super.onReceive runs first so the standard widget broadcasts still reach onUpdate and
        // the other callbacks.
        super.onReceive(context, intent)
        Log.d("AssistantWidget", "onReceive")

        val action = intent.action
        if (action == "jp.melvalia.XenaFlutter.action.assistant_click_mute") {
            // タップ時の処理
            val tapIntent = Intent(context, MainActivity::class.java)
            // NEW_TASK is required because a receiver's context is not an activity.
            tapIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context!!.startActivity(tapIntent)
        }
    }
}
