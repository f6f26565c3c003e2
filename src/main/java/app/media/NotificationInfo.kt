/*
 * One posted status-bar notification as a queue item: the posting package and its label, the
 * texts read from the notification's extras (the payload) and the post time. refresh reads the
 * label and the texts again after the payload was replaced.
 */
package app.media

import android.app.Notification
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.service.notification.StatusBarNotification
import app.util.Flowable

class NotificationInfo private constructor() : ParcelableItem {
    var packageName: String? = null
    var appName: String? = null
    var title: String? = null
    /** The expanded title when the notification has one, else the title. */
    var displayTitle: String? = null
    var text: String? = null
    /** The expanded text when the notification has one, else the text. */
    var body: String? = null
    var subText: String? = null
    var postTime: Long = 0
    /** The notification's extras, where the texts come from. */
    var payload: Bundle? = null

    /** The name the launcher shows for the posting app. */
    val appLabel: String?
        get() = appName

    constructor(context: Context, sbn: StatusBarNotification) : this() {
        postTime = sbn.postTime
        payload = sbn.notification.extras
        read(context, sbn.packageName)
    }

    fun refresh(packageName: String?) = read(Flowable.getAppContext(), packageName)

    private fun read(context: Context, packageName: String?) {
        this.packageName = packageName
        // A package that cannot be looked up is named by its package name.
        appName = packageName?.let {
            val packageManager = context.packageManager
            try {
                packageManager.getApplicationLabel(packageManager.getApplicationInfo(it, 0)).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                it
            }
        }
        val extras = payload
        title = extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString()
        displayTitle = extras?.getCharSequence(Notification.EXTRA_TITLE_BIG)?.toString() ?: title
        text = extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()
        body = extras?.getCharSequence(Notification.EXTRA_BIG_TEXT)?.toString() ?: text
        subText = extras?.getCharSequence(Notification.EXTRA_SUB_TEXT)?.toString()
    }

    override fun toString(): String = "NotificationInfo(packageName=$packageName, title=$title, text=$text, postTime=$postTime)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        for (value in arrayOf(packageName, appName, title, displayTitle, text, body, subText)) {
            dest.writeString(value)
        }
        dest.writeLong(postTime)
        dest.writeBundle(payload)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NotificationInfo> {
            override fun createFromParcel(source: Parcel): NotificationInfo = NotificationInfo().apply {
                packageName = source.readString()
                appName = source.readString()
                title = source.readString()
                displayTitle = source.readString()
                text = source.readString()
                body = source.readString()
                subText = source.readString()
                postTime = source.readLong()
                payload = source.readBundle(NotificationInfo::class.java.classLoader)
            }

            override fun newArray(size: Int): Array<NotificationInfo?> = arrayOfNulls(size)
        }
    }
}
