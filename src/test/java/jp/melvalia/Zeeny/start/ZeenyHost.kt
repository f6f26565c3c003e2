/*
 * The host's part of the start, as Android does it, under Robolectric: Robolectric has created
 * ZeenyApplication, whose bind creates DeviceListenerService (robolectric.bindRealServices); the
 * headset stand-in is paired and its audio connected, with the Bluetooth permissions granted, less
 * those withheld; then
 * MainActivity goes through its lifecycle. Dart's side is the engine's DartExecutor. Permission
 * requests the activity makes are answered by grant and deny, as the system dialog would.
 */
package jp.melvalia.Zeeny.start

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import app.device.ComponentRegistry
import io.flutter.embedding.engine.dart.DartExecutor
import java.time.Duration
import jp.melvalia.Zeeny.MainActivity
import jp.melvalia.lib.baristacore.connections.ConnectionHolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.headset.Headset

class ZeenyHost(withheld: Collection<String> = emptyList()) {
    val app: Application = RuntimeEnvironment.getApplication()
    val headset: Headset = Headset.pairAndPrepare(app)
    val activity: MainActivity
    val dart: DartExecutor get() = activity.flutterEngine.dartExecutor
    private var answered: Any? = null

    init {
        // A supported model by its name (DeviceHelper.detectModel), with its audio connected.
        shadowOf(headset.device).setName("Sonvelo ANC")
        headset.connectAudio(app)
        if (withheld.isNotEmpty()) shadowOf(app).denyPermissions(*withheld.toTypedArray())
        settle()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
    }

    fun call(method: String, arguments: Any? = null): DartExecutor.MethodReply =
        dart.callMethod("barista", method, arguments).also { settle() }

    fun listen(): DartExecutor.MethodReply = dart.listen(DEVICE_CONNECTION, null).also { settle() }

    fun cancel(): DartExecutor.MethodReply = dart.cancel(DEVICE_CONNECTION, null).also { settle() }

    /** The permission request the activity made and nobody has answered yet, if any. */
    fun pendingRequest() = shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered }

    /** Grants the permissions; a pending request is then answered as the system would. */
    fun grant(permissions: Collection<String> = BLUETOOTH) {
        shadowOf(app).grantPermissions(*permissions.toTypedArray())
        answer()
    }

    /** Takes the permissions away; a pending request is then answered as the system would. */
    fun deny(permissions: Collection<String> = BLUETOOTH) {
        shadowOf(app).denyPermissions(*permissions.toTypedArray())
        answer()
    }

    private fun answer() {
        val request = pendingRequest() ?: return settle()
        answered = request
        val results = request.requestedPermissions
            .map { if (app.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED) 0 else -1 }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results.toIntArray())
        settle()
    }

    /** Lets ms of time pass on the main looper's clock, with the other threads running. */
    fun pass(ms: Long) {
        var left = ms
        while (left > 0) {
            val step = minOf(left, 50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            Thread.sleep(2)
            left -= step
        }
        settle()
    }

    /** Puts back what outlives Robolectric's reset between tests: the connections and the registry. */
    fun close() {
        ConnectionHolder.deinit()
        ComponentRegistry.releaseAll()
    }

    /** Runs what is due on the main looper, giving the link's threads time to answer. */
    fun settle() {
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    companion object {
        const val DEVICE_CONNECTION = "kh.melvalia.jp/barista/device_connection"
        val BLUETOOTH = listOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    }
}
