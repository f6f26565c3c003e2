/*
 * Turns an hourly time-signal request into exact alarms that broadcast to
 * ScheduledNotificationReceiver. onStartCommand decodes a JSON extra with Gson and walks the hours
 * 0 to 23, using the optional night-mode window to decide whether each hour goes to
 * setScheduledNotification. setScheduledNotification builds a NotificationDetails payload,
 * serialises it back to JSON and hands it to scheduleAlarm, which registers one alarm per hour
 * under request code hour + 24. A second action re-arms a single alarm from a payload that is
 * already serialised. Request codes are collected in scheduledRequestCodes so onDestroy can cancel
 * the matching alarms, and all times are computed in the Asia/Tokyo zone.
 */
package jp.melvalia.Zeeny.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import androidx.core.app.AlarmManagerCompat
import com.google.gson.Gson
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import jp.melvalia.Zeeny.data.localnotification.ScheduledNotificationReceiver
import notification.NotificationDetails
import notification.ScheduledNotificationData

class ScheduledNotificationService : Service() {

    /**
     * Request codes (hour + 24, so 24 to 47) of alarms set through setScheduledNotification in
     * this service instance; onDestroy walks this list to cancel them. The list is only appended
     * to, so a repeated start command adds the same codes again.
     */
    val scheduledRequestCodes = ArrayList<Int>()

    companion object
    {
        // Exposes this service's KClass as a plain static field for Java callers.
        @JvmField
        val serviceClass = ScheduledNotificationService::class

        // Returns the first top of fireHour in Asia/Tokyo that is not earlier than
        // scheduleDateTime. The date fields of scheduleDateTime are reused as they stand, so
        // callers pass a Tokyo time, and fireHour must be 0 to 23 or ZonedDateTime.of throws.
        // Example: fireHour 11 at 10:30 gives 11:00 the same day, and a time exactly on the hour
        // equals the candidate, which is kept.
        @JvmStatic
        fun getFireDateTime(fireHour: Int, scheduleDateTime: ZonedDateTime): ZonedDateTime
        {
            var fireDateTime = ZonedDateTime.of(
                scheduleDateTime.year, scheduleDateTime.monthValue, scheduleDateTime.dayOfMonth,
                fireHour, 0, 0, 0, ZoneId.of("Asia/Tokyo")
            )

            //すでにfireDateTimeが資料のSchedule時間より、前だとした場合は、FireDateTimeは一日後まで伸ばす
            //(例：起床アラーム7時、今の時間10時半　->　起床アラームは次の日に設定する必要があります)
            if (fireDateTime.isBefore(scheduleDateTime)) {
                Log.d("ScheduledNotificationService", "getFireDateTime plusDays")
                fireDateTime = fireDateTime.plusDays(1)
            }
            Log.d("ScheduledNotificationService", "getFireDateTime " + fireDateTime.toLocalDateTime())
            return fireDateTime
        }
    }

    override fun onCreate() {
        super.onCreate()
        val application = applicationContext
    }

    override fun onBind(intent: Intent): IBinder? = null

    /**
     * Dispatches on the intent action. Any other action, and either known action whose JSON extra
     * is null or empty, schedules nothing. START_NOT_STICKY is always returned, so the system does
     * not recreate the service after killing it.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {

        if (TextUtils.equals(intent.action, "jp.melvalia.Zeeny.action.time.assistant"))
        {
            Log.d("ScheduledNotificationService", "action ACTION_TIME_ASSISTANT ")

            val scheduleNotificationJson = intent.getStringExtra("jp.melvalia.Zeeny.extra.scheduled_notification")
            // A present extra must be valid JSON for ScheduledNotificationData, because the Gson
            // decoding below is not guarded.
            if (scheduleNotificationJson.isNullOrEmpty())
            {
                Log.d("ScheduledNotificationService", "scheduleNotificationJson null or Empty")
                return START_NOT_STICKY
            }

            //TimeAssistantから受け取る資料
            val scheduledNotificationData = Gson().fromJson(
                scheduleNotificationJson, ScheduledNotificationData::class.java) ?: return START_NOT_STICKY

            //24時間設定 (0:00 - 23:00)
            for(hour in 0..23) {

                // Each hour is represented by its top, e.g. hour 6 gives 06:00, and the window's
                // minutes matter only through the comparisons below.
                val scheduleDateTime = LocalTime.of(hour, 0)


                //ナイトモード設定されているか確認
                if (scheduledNotificationData.isNightModeEnabled) {
                    //開始時間を作る。
                    val startDate = LocalTime.of(
                        Integer.parseInt(scheduledNotificationData.nightModeStartHour),
                        Integer.parseInt(scheduledNotificationData.nightModeStartMinute)
                    )
                    //終了時間を設定する。
                    val finishDate = LocalTime.of(
                        Integer.parseInt(scheduledNotificationData.nightModeEndHour),
                        Integer.parseInt(scheduledNotificationData.nightModeEndMinute)
                    )
                    // startHour, startMinute, endHour and endMinute are strings that must parse as
                    // integers within LocalTime's ranges. Otherwise parseInt or LocalTime.of
                    // throws on the first pass, before hour 0 is scheduled.
                    Log.d("ScheduledNotificationService", "StartDate[" + startDate + "], EndDate[" + finishDate + "], alarmDate["+scheduleDateTime+"]")


                    // Same-day window: hours from the start inclusive up to the end exclusive are
                    // muted. Example: start 01:00, end 06:30 mutes hours 1 to 6 and sets 0 and 7
                    // to 23, while a start of 01:30 would leave hour 1 set because 01:00 is before
                    // it.
                    if (startDate.isBefore(finishDate)) {
                        //StartData -> EndData

                        if (scheduleDateTime.equals(startDate) || ((scheduleDateTime.isAfter(startDate)) && (scheduleDateTime.isBefore(
                                finishDate
                            )))
                        ) {
                            //アラムの時間なし
                            Log.d("ScheduledNotificationService", "StartData -> EndData alarm mute(nightmode) "+ hour + " ")
                            cancelScheduledNotification(hour)

                        } else {
                            Log.d("ScheduledNotificationService", "StartData -> EndData alarm set(nightmode) "+ hour + " ")
                            setScheduledNotification(scheduledNotificationData, hour)
                        }
                    } else if (startDate.isAfter(finishDate)) {
                        //EndData-> StartDate

                        if (scheduleDateTime.equals(finishDate) || ((scheduleDateTime.isBefore(startDate)) && (scheduleDateTime.isAfter(
                                finishDate
                            )))
                        ) {
                            // Reached for a window crossing midnight, where only hours from the
                            // end inclusive up to the start exclusive sound. Example: start 22:00,
                            // end 06:00 sets hours 6 to 21 and mutes 22, 23 and 0 to 5.
                            Log.d("ScheduledNotificationService", "EndData-> StartDate alarm set(nightmode) "+ hour + " ")
                            setScheduledNotification(scheduledNotificationData, hour)
                        } else {
                            //アラムの時間なし
                            Log.d("ScheduledNotificationService", "EndData-> StartDate alarm mute(nightmode) "+ hour + " ")
                            cancelScheduledNotification(hour)
                        }
                    } else {
                        // Equal start and end times mute all 24 hours.
                        Log.d("ScheduledNotificationService", "alarm mute(nightmode) "+ hour + " ")
                        cancelScheduledNotification(hour)
                    }
                } else {
                    // Without night mode every hour gets an alarm.
                    Log.d("ScheduledNotificationService", "alarm set(not nightmode) "+ hour + " ")
                    setScheduledNotification(scheduledNotificationData, hour)
                }
            }

        }
        else if (TextUtils.equals(intent.action, "jp.melvalia.Zeeny.action.next.alarm"))
        {
            Log.d("ScheduledNotificationService", "action ACTION_NEXT_ALARM ")

            //前のアラム時間の情報を受け継ぎます
            val notificationDetailsJson = intent.getStringExtra("jp.melvalia.Zeeny.extra.notificatino.details")
            if (notificationDetailsJson.isNullOrEmpty())
            {
                Log.d("ScheduledNotificationService", "notificationDetailsJson null or Empty")
                return START_NOT_STICKY
            }

            // Re-arms the received payload unchanged for the current hour. Passing the current
            // hour to getFireDateTime lands on that hour tomorrow, e.g. 06:00:02 gives 06:00 the
            // next day. Because the request code comes from that hour, the new alarm replaces any
            // pending one for the same hour.
            val dateTimeNow = ZonedDateTime.now(ZoneId.of("Asia/Tokyo"))
            val scheduleDateTime = dateTimeNow.hour
            val fireDateTime = getFireDateTime(scheduleDateTime, dateTimeNow)
            scheduleAlarm(notificationDetailsJson, fireDateTime)
        }

        return START_NOT_STICKY
    }

    /**
     * スケジュール アラム設置
     *
     * retrun:なし
     */
    fun setScheduledNotification(scheduledNotificationData: ScheduledNotificationData,
                                 scheduleHour: Int)
    {
        // The alarm is the next top of scheduleHour from now, so calls for all 24 hours cover the
        // coming day. fireDateTime.hour always equals scheduleHour here, and it drives the names,
        // sound and request code below.
        val dateTimeNow = ZonedDateTime.now(ZoneId.of("Asia/Tokyo"))
        val fireDateTime = getFireDateTime(scheduleHour, dateTimeNow)

        Log.d("ScheduledNotificationService", "setScheduledNotification "+ fireDateTime.toEpochSecond())
        val soundType: Int = scheduledNotificationData.soundType

        val fireHour = fireDateTime.hour
        // Zero-padded hour, e.g. 6 gives 06, used only in the sound name; the channel id, channel
        // name and text use the unpadded hour.
        val convertHour = fireHour.toString().padStart(2, '0')

        // (e.g. "起床アラーム_time_06")
        val dialogueSound = scheduledNotificationData.name + "_time_" + convertHour

        //サウンドリソースを検出
        var soundUri: String? = null
        // soundType 0 looks up a raw resource named dialogueSound, and getIdentifier returns 0
        // when none exists, which still goes into the URI. soundType 1 points at an mp3 of the
        // same name under the content provider path. Any other value leaves soundUri null.
        if (soundType == 0) {
            Log.d("ScheduledNotificationService", "getSoundSource: Default")
            val sound_res_id = applicationContext.resources.getIdentifier(
                dialogueSound, "raw", applicationContext.packageName)
            soundUri = "android.resource://${applicationContext.packageName}/$sound_res_id"

        } else if (soundType == 1) {
            // VoiceStore
            Log.d("ScheduledNotificationService", "getSoundSource: VoiceStore")
            soundUri = "content://jp.melvalia.Zeeny.FileProvider/files_path/Sounds/${dialogueSound}.mp3"

        }
        Log.d("ScheduledNotificationService", "SoundSource:$soundUri")
        // False only for an unknown soundType; whether the file exists is not checked.
        val hasSound = (soundUri != null)


        val channelId = scheduledNotificationData.name + "_" + fireDateTime.hour // (e.g. "起床アラーム_6"
        // (e.g. Zeeny_起床アラーム_6)
        val channelName = "Zeeny" + "_" + scheduledNotificationData.name + "_" + fireDateTime.hour
        val text = fireDateTime.hour.toString() + "時です"
        // For a null soundUri, toString gives the text "null", so the payload field is never a
        // null reference.
        val soundUriStr = soundUri.toString()
        // For hour 6 this is 30. scheduleAlarm derives the same value from fireDateTime, so the
        // code stored in the payload matches the PendingIntent's.
        val requestCode = fireDateTime.hour + 24
        val hour = fireDateTime.hour

        //スケジュール設定
        val notificationTitle =	scheduledNotificationData.title
        val notificationDetails = NotificationDetails()
        notificationDetails.channelId = channelId
        notificationDetails.channelName = channelName
        notificationDetails.title = notificationTitle
        notificationDetails.contentText = text
        notificationDetails.soundEnabled = hasSound
        notificationDetails.soundUri = soundUriStr
        notificationDetails.notificationId = requestCode
        notificationDetails.hour = hour

        val notificationDetailsJson = Gson().toJson(notificationDetails)
        scheduleAlarm(notificationDetailsJson, fireDateTime)

        //キャンセル要請のためにrequestCodeを保存しておきます。
        scheduledRequestCodes.add(fireDateTime.hour + 24)

    }

    /**
     * Cancels the alarm of a muted hour that an earlier request set, so it neither fires nor
     * re-arms; an hour with no pending alarm is skipped.
     */
    fun cancelScheduledNotification(scheduleHour: Int)
    {
        val intent = Intent(applicationContext, ScheduledNotificationReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
            applicationContext,
            scheduleHour + 24,
            intent,
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE) ?: return
        (applicationContext.getSystemService(ALARM_SERVICE) as AlarmManager).cancel(pendingIntent)
        pendingIntent.cancel()
    }

    /**
     * Registers an exact, device-waking wall-clock alarm (RTC_WAKEUP) at fireDateTime in epoch
     * milliseconds that broadcasts notificationDetailsJson to ScheduledNotificationReceiver.
     * PendingIntents with the same request code and receiver are equal whatever their extras, so
     * FLAG_UPDATE_CURRENT puts in the new JSON and AlarmManager replaces the earlier alarm for
     * that hour. At most one alarm per hour exists at a time.
     */
    fun scheduleAlarm(notificationDetailsJson: String, fireDateTime: ZonedDateTime)
    {
        val alarmIntent = Intent(applicationContext, ScheduledNotificationReceiver::class.java).apply() {
            putExtra("jp.melvalia.Zeeny.extra.notificatino.details", notificationDetailsJson)
        }

        //arg1 (e.g. 6+24 = 30)
        val alarmRequestCode = fireDateTime.hour + 24

        val pendingAlarmIntent = PendingIntent.getBroadcast(
            applicationContext,
            alarmRequestCode,
            alarmIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        //AlarmManager取得
        val alarmManager = applicationContext.getSystemService(ALARM_SERVICE) as AlarmManager

        //アラーム登録
        AlarmManagerCompat.setExactAndAllowWhileIdle(
            alarmManager,
            AlarmManager.RTC_WAKEUP,
            fireDateTime.toEpochSecond()*1000,
            pendingAlarmIntent)
    }

    /**
     * Cancels every alarm recorded in scheduledRequestCodes. The lookup intent carries no extras,
     * which still matches because extras are ignored when PendingIntents are compared.
     * FLAG_NO_CREATE returns null for codes with no live PendingIntent, and those are skipped.
     * Alarms from the next-alarm action share the hour + 24 code, so they are cancelled only when
     * that hour was recorded here.
     */
    override fun onDestroy() {
        val requestCodeList: List<Int> = scheduledRequestCodes

        Log.d("ScheduledNotificationService", "alarmAllCancel " + requestCodeList.size)
        for (i in requestCodeList.indices) {
            val intent = Intent(applicationContext, ScheduledNotificationReceiver::class.java)
            val pendingIntent: PendingIntent? = PendingIntent.getBroadcast(
                applicationContext,
                scheduledRequestCodes[i],
                intent,
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
            )
            if (pendingIntent != null) {
                pendingIntent.cancel()
                Log.d("ScheduledNotificationService", "alarmAllCancel[" + i + "]: " + scheduledRequestCodes[i])
                val am: AlarmManager = applicationContext.getSystemService(ALARM_SERVICE) as AlarmManager
                am.cancel(pendingIntent)
            }
        }

        //自分を殺す
        stopSelf()
        super.onDestroy()
    }





}
