/*
 * Packs a deferred call into a Runnable so it can be posted to a Handler or executor and run
 * later. The integer kind picks one branch of the when, and target and argument are cast to that
 * branch's types before the call. Most branches forward to a static helper on a library class.
 * Kinds 0 and 7 deliver a Flutter result, kind 4 starts notification playback, and kinds 5 and 6
 * carry a task node through its finish step and back into the queue. A target or argument of the
 * wrong type fails with ClassCastException only when run() executes, not when the runnable is
 * built.
 */
package app.runner

import android.app.job.JobParameters
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.util.Log
import android.view.View

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool
import androidx.camera.core.SessionConfig
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.featuregroup.impl.ResolvedFeatureGroup
import androidx.camera.core.impl.utils.MappingRedirectableLiveData
import androidx.camera.core.impl.utils.Threads
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.lifecycle.LifecycleCamera
import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.constraintlayout.motion.widget.ViewTransition
import leftover.ResourcesCompat
import leftover.DispatchQueue
import androidx.lifecycle.LiveData
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.`MultiInstanceInvalidationClient$callback$1`
import androidx.room.TransactionExecutor
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.layout.WindowLayoutInfo
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend
import androidx.work.impl.StartStopToken
import androidx.work.impl.background.greedy.TimeLimiter
import androidx.work.impl.constraints.trackers.ConstraintTracker

import com.antonkarpenko.ffmpegkit.FFmpegKitFlutterMethodResultHandler
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.qualcomm.qti.gaiaclient.core.bluetooth.connection.ConnectionThread
import com.qualcomm.qti.gaiaclient.core.bluetooth.discovery.BondedDevicesFetcher
import com.qualcomm.qti.gaiaclient.core.bluetooth.uuids.UuidFetcher

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

import app.device.listeners.NotificationPlayer
import app.tasks.TaskCondition
import app.tasks.TaskNode
import app.tasks.TaskQueue
import app.tasks.TaskSlot
import app.channel.NetworkSinkHolder

import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CountDownLatch

// Runs one of several deferred calls: kind selects the call, target and argument are its operands.
class DispatchRunnable(
    val kind: Int,
    val target: Any,
    val argument: Any?,
) : Runnable {
    /**
     * Runs on whatever thread the runnable was posted to and never switches threads itself.
     */
    override fun run() {
        when (kind) {
            // For kinds 1 to 3 and 8 to 28, target and argument go straight to a static helper.
            // The nullable casts let a null argument reach the helper instead of failing here.
            1 -> ConnectionThread.a(target as ConnectionThread, argument as BluetoothSocket?)
            2 -> BondedDevicesFetcher.b(target as BondedDevicesFetcher, argument as BluetoothAdapter?)
            3 -> UuidFetcher.c(target as UuidFetcher, argument as Context?)
            4 -> {
                val player = target as NotificationPlayer
                val inputText = argument as String
                // Locking on the player serialises concurrent play requests, so only one of them
                // can see isBusy as false and claim the player.
                synchronized(player) {
                    Log.d("NotificationPlayer", "play")
                    // A request that arrives while the player is busy is logged and dropped, not
                    // queued.
                    if (player.playing) {
                        Log.d("NotificationPlayer", "play :キャンセル(再生済み)")
                    } else {
                        player.playing = true
                        // Blocks until initSignal reaches zero, which
                        // DefaultTtsPlayer.applySettings does once it has applied settings after a
                        // successful init. An interrupt (the player's release) keeps the thread's
                        // interrupt flag and plays nothing. The player's lock stays held for the
                        // whole wait.
                        try { player.initLatch?.await() } catch (e: InterruptedException) {
                            Thread.currentThread().interrupt()
                            return
                        }
                        player.playTextSync(inputText)
                    }
                }
            }
            5 -> {
                val finishTask = target as TaskNode
                val result = argument as TaskSlot
                // The slot's work runs first, and the slot is stored on the node before the finish
                // action runs, so that action can already read result.
                result.doIt.run()
                finishTask.result = result
                finishTask.myActionOnFinish.run()
            }
            6 -> {
                val taQueue = target as TaskQueue
                val finishTask = argument as TaskNode
                // Holding the queue's lock keeps running, completed and byKey consistent with each
                // other while the finished node moves from running to completed.
                synchronized(taQueue) {
                    // This copy of completed is taken before the finished node is added to it. The
                    // loop below therefore re-enqueues only nodes that had finished earlier, and
                    // later changes to completed do not affect the iteration.
                    val newTasks: Collection<*> = HashSet(taQueue.completed)
                    taQueue.running.remove(finishTask)
                    taQueue.completed.add(finishTask)
                    val taskResult = finishTask.result
                    val monitor = taskResult?.monitor
                    // The byKey entry survives only when there is a result, it has a monitor, and
                    // that monitor's TaskCondition is met. A missing monitor or an unmet condition
                    // leads to removal of the key.
                    if (taskResult == null || monitor == null
                        || !(monitor.source as TaskCondition).isMet()
                    ) {
                        // A null result or a null key leaves byKey untouched, so a node with no
                        // result never removes anything.
                        if (finishTask.result?.key() != null) {
                            taQueue.byKey.remove(finishTask.result?.key())
                        }
                    }
                    // The finished node is enqueued first, then each node from the snapshot. For
                    // example, if completed held A and B when C finished, the order is C, then A
                    // and B in whatever order the HashSet yields them.
                    taQueue.enqueue(finishTask)
                    for (task in newTasks) {
                        taQueue.enqueue(task as TaskNode)
                    }
                }
            }
            // Kind 7 passes a possibly null list to the holder's Flutter result on the thread
            // running this runnable.
            7 -> (target as NetworkSinkHolder).result.success(argument as ArrayList<*>?)
            8 -> TrustedWebActivityServiceConnectionPool.a(target as TrustedWebActivityServiceConnectionPool, argument as Uri?)
            9 -> MappingRedirectableLiveData.a(target as MappingRedirectableLiveData<*>, argument as LiveData<*>?)
            // Kinds 10, 13, 15, 22 and 26 take a target whose type differs from the helper's own
            // class, such as a plain Runnable or a List, so the order of the two operands matters
            // when building these.
            10 -> Threads.a(target as Runnable, argument as CountDownLatch?)
            11 -> DualSurfaceProcessor.g(target as DualSurfaceProcessor, argument as SurfaceRequest?)
            12 -> DualSurfaceProcessor.f(target as DualSurfaceProcessor, argument as SurfaceOutput?)
            13 -> LifecycleCamera.a(target as ResolvedFeatureGroup, argument as SessionConfig?)
            14 -> AudioSource.d(target as AudioSource, argument as BufferProvider<*>?)
            15 -> AudioSource.c(target as AudioSource.AudioSourceCallback, argument as Throwable?)
            16 -> AudioSource.f(target as AudioSource, argument as CallbackToFutureAdapter.Completer<*>?)
            17 -> AudioSource.i(target as AudioSource, argument as AudioSource.AudioSourceCallback?)
            18 -> ViewTransition.a(target as ViewTransition, argument as Array<View>?)
            19 -> ResourcesCompat.FontCallback.a(target as ResourcesCompat.FontCallback, argument as Typeface?)
            20 -> DispatchQueue.a(target as DispatchQueue, argument as Runnable?)
            21 -> `MultiInstanceInvalidationClient$callback$1`.b(target as MultiInstanceInvalidationClient, argument as Array<String>?)
            22 -> TransactionExecutor.a(target as Runnable, argument as TransactionExecutor?)
            23 -> ExtensionEmbeddingBackend.SplitListenerWrapper.a(
                target as ExtensionEmbeddingBackend.SplitListenerWrapper,
                argument as ArrayList<*>?
            )
            24 -> SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a(
                target as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper,
                argument as WindowLayoutInfo?
            )
            25 -> TimeLimiter.a(target as TimeLimiter, argument as StartStopToken?)
            26 -> ConstraintTracker.a(target as List<*>, argument as ConstraintTracker<*>?)
            // Kinds 27 and 28 pass argument uncast, so any value, including null, reaches the
            // Flutter sink or result helper.
            27 -> FFmpegKitFlutterMethodResultHandler.d(target as EventChannel.EventSink, argument)
            // Every kind outside 0 to 28, including negative values, lands in this branch.
            28 -> FFmpegKitFlutterMethodResultHandler.c(target as MethodChannel.Result, argument)
            else -> JobInfoSchedulerService.a(target as JobInfoSchedulerService, argument as JobParameters?)
        }
    }
}
