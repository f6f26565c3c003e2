/*
 * Packs a target object, an integer kind and two arguments into a Runnable, so one class can carry
 * many different deferred calls to whatever executor or handler runs it. The run method switches
 * on kind. Kind 0 handles a device disconnect for DeviceListenerService, kind 1 handles
 * notification intents for NotificationPlayer, and kind 2 forwards a call to a Flutter
 * MethodChannel. Kinds 3 to 28, and every other value, pass the three values to static methods of
 * CameraX, Room, WorkManager, a calendar plugin, Firebase and its Flutter plugins. Whoever creates
 * the task must pair kind with matching argument types, because each branch casts them without
 * checking.
 */
package app.device.listeners

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import androidx.camera.core.ImageProcessor
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.InternalImageProcessor
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.SurfaceProcessorNode
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.video.internal.audio.AudioSource
import androidx.camera.video.internal.audio.AudioStream
import androidx.camera.video.internal.audio.BufferedAudioStream
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.room.QueryInterceptorDatabase
import androidx.work.WorkerParameters
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.WorkerWrapper
import com.builttoroam.devicecalendar.CalendarDelegate
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.appcheck.safetynet.internal.SafetyNetAppCheckProvider
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.bundle.BundleReader
import com.google.firebase.firestore.core.AsyncEventListener
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.util.AsyncQueue
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthUser
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import app.collections.EntryIterable
import app.base.EventSink as QueueEntry
import app.device.ComponentRegistry
import app.events.DeviceEvent
import app.media.MediaReceiverFilter
import app.media.NotificationInfo
import app.media.ParcelableItem
import app.plugin.PluginHolder
import app.util.Flowable as ContextHelper
import jp.melvalia.Zeeny.service.DeviceListenerService
import org.json.JSONObject
import java.io.Serializable
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class ListenerTaskRunnable(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
) : Runnable {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun run() {
        // A cast that does not match the runtime type throws ClassCastException out of run. Kinds
        // below 0 or above 28 fall through to the final branch.
        when (kind) {
            0 -> {
                val service = target as DeviceListenerService
                // arg1 is the address of the device that disconnected and may be null; a null
                // connectedAddress also counts as equal to a null address.
                val deviceAddress = arg1 as String?
                try {
                    // Analytics failures are caught and logged so they cannot stop the reset
                    // below.
                    FirebaseAnalytics.getInstance(service.applicationContext).logEvent("bt_disconnected", null)
                } catch (e: Exception) {
                    Log.e("DeviceListenerService", "Error logging bt_disconnected event", e)
                }
                // Only reset when the disconnected device is still the current one
                if (service.lastDisconnectedAddress == deviceAddress) {
                    // Each step has its own try, so a failing reset still lets the disconnection
                    // event be sent.
                    try {
                        ComponentRegistry.releaseAll()
                    } catch (e: Exception) {
                        Log.e("DeviceListenerService", "Error resetting DeviceModel", e)
                    }
                    try {
                        // The event is sent after the reset, so listeners observe the registry
                        // already cleared.
                        ComponentRegistry.connection.bluetoothAudioDestination.onNext(DeviceEvent(25))
                    } catch (e: Exception) {
                        Log.e("DeviceListenerService", "Error notifying headset disconnection", e)
                    }
                } else {
                    // A mismatch means another device is now current, so its state is left
                    // untouched.
                    Log.i("DeviceListenerService", "Skipping reset: device reconnected before reset execution")
                }
            }

            // arg1 is an intent action and arg2 its extras; any action other than the two handled
            // here does nothing.
            1 -> {
                val player = target as NotificationPlayer
                val intentAction = arg1 as String?
                val intentExtras = arg2 as Bundle?
                if (intentAction == "jp.melvalia.speaker.ACTION_ADD") {
                    Log.d("NotificationPlayer", "ACTION_ADD")
                    // The !! throws NullPointerException when the extras or the item are missing.
                    val item = intentExtras?.getParcelable<ParcelableItem>("jp.melvalia.speaker.ITEM")!!
                    val queue = player.entryStore
                    // Append the item at the tail of the pending queue
                    synchronized(queue.lock) {
                        // The append runs under queue.lock. An empty queue gets the new entry as
                        // both head and tail; otherwise the entry is linked after the current tail
                        // and becomes the new tail.
                        if (queue.head == null) {
                            val entry = QueueEntry(item, 1)
                            queue.tail = entry
                            queue.head = entry
                        } else {
                            val entry = QueueEntry(item, 1)
                            (queue.tail as QueueEntry).next = entry
                            queue.tail = entry
                        }
                    }
                    Log.d("NotificationPlayer", "playNotifications")
                    // The call check needs READ_PHONE_STATE only from API 31. If that permission
                    // is not granted there (0 means granted), the check is skipped and playback
                    // continues.
                    if (player.muteOnCall && (Build.VERSION.SDK_INT < 31 ||
                            ContextCompat.checkSelfPermission(
                                ContextHelper.getAppContext(),
                                "android.permission.READ_PHONE_STATE"
                            ) == 0)
                    ) {
                        val telephonyManager =
                            ContextHelper.getAppContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        // Any call state other than 0, the idle state, returns before the queue is
                        // written out, and the new item stays queued.
                        if (telephonyManager.callState != 0) {
                            Log.d("NotificationPlayer", "Call in progress, notification playback stopped")
                            return
                        }
                    }
                    // Each non-null queued item is written to the same preference key, so each
                    // write replaces the one before and the last item's data remains; the subtitle
                    // is always empty.
                    for (queued in player.entries) {
                        if (queued == null) {
                            continue
                        }
                        // Non-null entries must be NotificationInfo; any other type throws
                        // ClassCastException.
                        val info = queued as NotificationInfo
                        val editor = PreferenceManager.getDefaultSharedPreferences(ContextHelper.getAppContext()).edit()
                        val key = ContextHelper.getAppContext().getString(2131755339)
                        val appName = info.appName
                        val packageName = info.packageName
                        val title = info.title
                        val body = info.body
                        // JSONObject.quote escapes each value and wraps it in quotes, so text that
                        // contains quotes or backslashes still gives valid JSON.
                        editor.putString(
                            key,
                            "{\"appName\": ${JSONObject.quote(appName)}, " +
                                "\"packageName\": ${JSONObject.quote(packageName)}, " +
                                "\"title\": ${JSONObject.quote(title)}, \"subtitle\": \"\", " +
                                "\"body\": ${JSONObject.quote(body)}}"
                        ).apply()
                    }
                } else if (intentAction == "jp.melvalia.speaker.ACTION_OVERWRITE") {
                    Log.d("NotificationPlayer", "ACTION_OVERWRITE")
                    // For an overwrite, the extra must be a NotificationInfo, and !! again throws
                    // when it is absent.
                    val update = intentExtras?.getParcelable<NotificationInfo>("jp.melvalia.speaker.ITEM")!!
                    val mediaPackages = MediaReceiverFilter.findMediaReceivers(ContextHelper.getAppContext())
                    // Newest entries first: refresh the latest matching notification
                    for (queued in EntryIterable(player.entryStore).reversed()) {
                        // Entries that are not NotificationInfo are skipped.
                        if (queued is NotificationInfo) {
                            // A match needs equal title, body and subText, where TextUtils.equals
                            // treats two nulls as equal. It also needs either a media-app package
                            // or post times less than 55 seconds apart. For example, posts at
                            // 10,000 and 60,000 ms match, while posts at 10,000 and 70,000 ms
                            // match only for a media app.
                            if (TextUtils.equals(queued.title, update.title) &&
                                TextUtils.equals(queued.body, update.body) &&
                                TextUtils.equals(queued.subText, update.subText) &&
                                (mediaPackages.contains(queued.packageName) ||
                                    Math.abs(queued.postTime - update.postTime) < TimeUnit.SECONDS.toMillis(55L))
                            ) {
                                // Only the payload is copied onto the existing entry, so its place
                                // in the queue and its other fields stay as they were.
                                queued.payload = update.payload
                                queued.refresh(queued.packageName)
                                // The method returns after the first match, so at most one entry
                                // is updated; with no match the update is dropped.
                                return
                            }
                        }
                    }
                }
            }

            2 -> {
                val channel = (target as PluginHolder).channel
                // When the channel is null, the call is skipped. arg1 is the method name and arg2
                // the possibly null arguments.
                if (channel != null) {
                    channel.invokeMethod(arg1 as String, arg2 as Serializable?)
                }
            }

            // From here on, each branch only casts the three values to the parameter types of a
            // library static method and calls it, so these casts define the argument contract for
            // each kind.
            3 -> DefaultSurfaceProcessor.m(
                target as DefaultSurfaceProcessor,
                arg1 as Runnable,
                arg2 as Runnable
            )

            4 -> InternalImageProcessor.b(
                target as InternalImageProcessor,
                arg1 as ImageProcessor.Request,
                arg2 as CallbackToFutureAdapter.Completer<ImageProcessor.Response>
            )

            5 -> SurfaceProcessorNode.a(
                target as SurfaceProcessorNode,
                arg1 as SurfaceEdge,
                arg2 as Map.Entry<SurfaceProcessorNode.OutConfig, SurfaceEdge>
            )

            6 -> DualSurfaceProcessor.a(
                target as DualSurfaceProcessor,
                arg1 as Runnable,
                arg2 as Runnable
            )

            7 -> AudioSource.b(
                target as AudioSource,
                arg1 as Executor,
                arg2 as AudioSource.AudioSourceCallback
            )

            // Unlike kind 7, the callback and the executor here may both be null, and they come in
            // reverse order.
            8 -> BufferedAudioStream.e(
                target as BufferedAudioStream,
                arg1 as AudioStream.AudioStreamCallback?,
                arg2 as Executor?
            )

            // Kinds 9 and 10 share a target type but call different methods: kind 9 takes its
            // query arguments as an array, and kind 10 as a list.
            9 -> QueryInterceptorDatabase.B(
                target as QueryInterceptorDatabase,
                arg1 as String,
                arg2 as Array<Any?>
            )

            10 -> QueryInterceptorDatabase.p(
                target as QueryInterceptorDatabase,
                arg1 as String,
                arg2 as List<Any?>
            )

            11 -> Processor.c(
                target as Processor,
                arg1 as ListenableFuture<Boolean>,
                arg2 as WorkerWrapper
            )

            12 -> WorkLauncherImpl.a(
                target as WorkLauncherImpl,
                arg1 as StartStopToken,
                arg2 as WorkerParameters.RuntimeExtras?
            )

            13 -> CalendarDelegate.b(
                target as CalendarDelegate,
                arg1 as List<String>,
                arg2 as MethodChannel.Result
            )

            // Kind 14 passes a Ref.ObjectRef holder instead of a list of strings.
            14 -> CalendarDelegate.c(
                target as CalendarDelegate,
                arg1 as Ref.ObjectRef<*>,
                arg2 as MethodChannel.Result
            )

            // Here target is a GoogleApiAvailability, not an instance of the class that owns the
            // method.
            15 -> SafetyNetAppCheckProvider.c(
                target as GoogleApiAvailability,
                arg1 as Context,
                arg2 as TaskCompletionSource<Void>
            )

            16 -> CrashlyticsCore.i(
                target as CrashlyticsCore,
                arg1 as Throwable,
                arg2 as Map<String, String>
            )

            // arg1 is passed without a cast; only the listener and the exception are cast.
            17 -> AsyncEventListener.a(
                target as AsyncEventListener<Any?>,
                arg1,
                arg2 as FirebaseFirestoreException?
            )

            18 -> FirestoreClient.c(
                target as FirestoreClient,
                arg1 as BundleReader,
                arg2 as LoadBundleTask
            )

            19 -> FirestoreClient.e(
                target as FirestoreClient,
                arg1 as List<Any?>,
                arg2 as TaskCompletionSource<Void>
            )

            20 -> FirestoreClient.i(
                target as FirestoreClient,
                arg1 as String,
                arg2 as TaskCompletionSource<Any?>
            )

            // For the AsyncQueue kinds, target is the task itself, a Runnable or a Callable, not a
            // queue instance.
            21 -> AsyncQueue.b(
                target as Runnable,
                arg1 as Array<Throwable?>,
                arg2 as Semaphore
            )

            22 -> AsyncQueue.c(
                target as Callable<Any?>,
                arg1 as Executor,
                arg2 as TaskCompletionSource<Any?>
            )

            23 -> FlutterFirebaseAnalyticsPlugin.d(
                target as FlutterFirebaseAnalyticsPlugin,
                arg1 as String,
                arg2 as TaskCompletionSource<Void>
            )

            // arg2 is cast to a non-null Boolean, so it must not be null.
            24 -> FlutterFirebaseAuthUser.F(
                target as GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp,
                arg1 as GeneratedAndroidFirebaseAuth.Result<Any?>,
                arg2 as Boolean
            )

            25 -> FlutterFirebaseCorePlugin.n(
                target as FlutterFirebaseCorePlugin,
                arg1 as FirebaseApp,
                arg2 as TaskCompletionSource<Void>
            )

            // The order differs from kind 25: the completion source comes first and the
            // FirebaseApp second.
            26 -> FlutterFirebaseCrashlyticsPlugin.e(
                target as FlutterFirebaseCrashlyticsPlugin,
                arg1 as TaskCompletionSource<Any?>,
                arg2 as FirebaseApp
            )

            27 -> FlutterFirebaseFirestorePlugin.H(
                target as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp,
                arg1 as List<Any?>,
                arg2 as GeneratedAndroidFirebaseFirestore.Result<Void>
            )

            // Kind 28 and the default branch both take a FirestorePigeonFirebaseApp target. Every
            // unlisted kind, not only 29, reaches the call after this one.
            28 -> FlutterFirebaseFirestorePlugin.y(
                target as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp,
                arg1 as GeneratedAndroidFirebaseFirestore.PersistenceCacheIndexManagerRequest,
                arg2 as GeneratedAndroidFirebaseFirestore.Result<Void>
            )

            else -> FlutterFirebaseFirestorePlugin.L(
                target as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp,
                arg1 as String,
                arg2 as GeneratedAndroidFirebaseFirestore.Result<Void>
            )
        }
    }
}
