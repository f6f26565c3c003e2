/*
 * Groups static helpers that map picker category words to MIME filters, close streams, find native
 * library entries inside the app's base and split APK files, turn paths into PathRef values,
 * classify a Bluetooth device by address and name, and fill widget RemoteViews. getApkPaths feeds
 * both findNativeLib and findLibNames, so every APK scan visits the base file first and then the
 * splits. The instance side implements several callback interfaces, and the kind field decides
 * what accept and toString do. create and releaseExecutor form a pair: the executor one makes is
 * the object the other expects to shut down.
 */
package app.util

import app.base.EventSink
import app.connect.Connector
import app.connect.Reader
import app.events.Event
import app.executors.Service2
import app.executors.ThreadFactories
import app.files.TextBuffer
import app.files.internal.PathParser
import app.logging.Logger2
import app.observer.ObservableTarget

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Build
import android.widget.RemoteViews

import androidx.core.content.ContextCompat

import com.google.android.gms.internal.play_billing.zzlk
import com.google.protobuf.MessageLite

import io.grpc.stub.p_2

import java.io.Closeable
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern
import java.util.zip.ZipFile

/**
 * ファイル/メディア/BT/ZIP/機種判定などのユーティリティ群。
 */

class DeviceHelper(@JvmField val kind: Int) : Service2, p_2, com.google.android.datatransport.Transformer<Any?, Any?>, ObservableTarget, Connector {
    /**
     * Ignores the device and always uses kind 25, so accept reports every value as an error and
     * toString falls back to the default text.
     */
    constructor(device: BluetoothDevice) : this(25)

    private fun discard(value: Any?) {
    }

    companion object {
        @JvmField
        var instance: DeviceHelper? = null

        /**
         * True only when the name has at least one non-whitespace character; an empty or all-space
         * name gives false.
         */
        @JvmStatic
        fun hasText(content: app.files.PathRef): Boolean = !content.name().isBlank()

        @JvmStatic
        fun toMimeType(mimeType: String): String? {
            // Matching is exact and case-sensitive, so "Image" gives null. "media" yields a
            // comma-joined filter for images and video, and "dir" is passed back unchanged as a
            // marker rather than a MIME type.
            return when (mimeType) {
                "image" -> "image/*"
                "audio" -> "audio/*"
                "video" -> "video/*"
                "media" -> "image/*,video/*"
                "dir" -> "dir"
                "any", "custom" -> "*/*"
                else -> null
            }
        }

        /**
         * A null argument does nothing; only IOException from close is swallowed, and other
         * exceptions still propagate.
         */
        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (ignored: IOException) {
                }
            }
        }

        // Searches every APK (base and splits) for lib/<abi>/<fileName>; the whole scan is repeated up to 5 times.
        @JvmStatic
        fun findNativeLib(context: Context, abis: Array<String>, fileName: String, logger: Logger2): EventSink? {
            for (apkPath in getApkPaths(context)) {
                var zipFile: ZipFile? = null
                var retry = 0
                // Opening is tried up to five times; if all five throw IOException, zipFile stays
                // null and this APK is skipped.
                while (retry < 5) {
                    try {
                        zipFile = ZipFile(File(apkPath), 1)
                        break
                    } catch (e2: IOException) {
                        retry++
                    }
                }
                if (zipFile != null) {
                    var retry2 = 0
                    while (retry2 < 5) {
                        // ABIs are tried in array order, so the first listed ABI whose directory
                        // holds the file wins.
                        for (abi in abis) {
                            // With the Android '/' separator, abi "arm64-v8a" and file "libfoo.so"
                            // give the entry name "lib/arm64-v8a/libfoo.so".
                            val name = "lib" + File.separatorChar + abi + File.separatorChar + fileName
                            logger.d("Looking for %s in APK %s...", arrayOf<Any>(name, apkPath))
                            val entry = zipFile.getEntry(name)
                            if (entry != null) {
                                // The returned EventSink keeps the ZipFile open, so closing it
                                // becomes the caller's job.
                                val result = EventSink(16, false)
                                result.zipFile = zipFile
                                result.zipEntry = entry
                                return result
                            }
                        }
                        retry2++
                    }
                    // Reached only when no ABI matched in this APK, so only non-matching archives
                    // are closed here.
                    try {
                        zipFile.close()
                    } catch (e3: IOException) {
                        // Ignore close errors.
                    }
                }
            }
            // Null means no APK could be opened or none held the file under any given ABI.
            return null
        }

        @JvmStatic
        fun fromPath(path: String, shareFile: Boolean): app.files.PathRef? {
            // The whole path is written into a fresh TextBuffer so PathParser can read it back;
            // shareFile is passed through unchanged.
            val buffer = TextBuffer()
            buffer.writeString(path)
            return PathParser.parse(buffer, shareFile)
        }

        /**
         * Uses the File's path as given, so a relative File stays relative, and shareFile is
         * always false.
         */
        @JvmStatic
        fun fromFile(file: File): app.files.PathRef? = fromPath(file.toString(), false)

        @JvmStatic
        fun detectModel(bluetoothDevice: BluetoothDevice): app.device.DeviceModel {
            val macAddress: String = bluetoothDevice.address
            // The MAC address without separators, read as a hexadecimal number.
            val macValue: Long? = macAddress.split(":").joinToString("").toLongOrNull(16)
            // toLongOrNull gives null for an empty address or any non-hex character;
            // "AA:BB:CC:DD:EE:FF" becomes 0xAABBCCDDEEFF, and twelve hex digits always fit in a
            // Long.
            if (macValue == null) {
                return app.device.DeviceModel.Unknown
            }
            try {
                // The permission checks need the app context, so before it is set the device is
                // reported as Unknown instead of being checked.
                if (Flowable.appContext == null) {
                    android.util.Log.w("Model", "ContextHelper not initialized yet")
                    return app.device.DeviceModel.Unknown
                }
                // From API 31 both BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be granted (a result
                // of 0); below API 31 no check is made.
                if (Build.VERSION.SDK_INT >= 31) {
                    if (ContextCompat.checkSelfPermission(Flowable.getAppContext(), "android.permission.BLUETOOTH_CONNECT") != 0) {
                        return app.device.DeviceModel.Unknown
                    }
                    if (ContextCompat.checkSelfPermission(Flowable.getAppContext(), "android.permission.BLUETOOTH_SCAN") != 0) {
                        return app.device.DeviceModel.Unknown
                    }
                }
            } catch (e: UninitializedPropertyAccessException) {
                // Both catch paths return Unknown, so a failure while checking permissions never
                // escapes this method.
                android.util.Log.e("Model", "Context not initialized yet", e)
                return app.device.DeviceModel.Unknown
            } catch (e: Exception) {
                android.util.Log.e("Model", "Unexpected error checking permissions", e)
                return app.device.DeviceModel.Unknown
            }
            // Devices outside the vendor's address block are accepted only by a known name.
            if (macValue !in 273299070255104L..273299087032319L && bluetoothDevice.name !in listOf("Sonvelo ANC", "Sonvelo ANC /BLE", "Sonvelo Lights 2", "Sonvelo Lights 2 /BLE", "Sonvelo BX 0", "Sonvelo BX 0 /BLE", "Sonvelo T-Box", "Sonvelo T-Box /BLE", "Sonvelo Artist", "Sonvelo Artist /BLE") && !bluetoothDevice.name.orEmpty().startsWith("Sonvelo TWS /") && !bluetoothDevice.name.orEmpty().startsWith("Sonvelo Lights /") && !bluetoothDevice.name.orEmpty().startsWith("Sonvelo LightsHD /") && !bluetoothDevice.name.orEmpty().startsWith("Sonvelo Pro") && bluetoothDevice.name !in listOf("Sonvelo Lights 3", "Sonvelo Lights 3 /BLE")) {
                return app.device.DeviceModel.Unknown
            }
            // Passing the gate does not decide the result: an address inside the range with an
            // unlisted name still falls to Unknown. Each "/BLE" name maps like its plain form, and
            // left and right names of one model share a value.
            return when (bluetoothDevice.name) {
                "Sonvelo Pro" -> app.device.DeviceModel.ZNY7
                "Sonvelo Pro /BLE" -> app.device.DeviceModel.ZNY7
                "Sonvelo Lights 2" -> app.device.DeviceModel.ZNY9
                "Sonvelo Lights 2 /BLE" -> app.device.DeviceModel.ZNY9
                "Sonvelo ANC" -> app.device.DeviceModel.ZNY11
                "Sonvelo ANC /BLE" -> app.device.DeviceModel.ZNY11
                "Sonvelo Artist" -> app.device.DeviceModel.ZNY13
                "Sonvelo Artist /BLE" -> app.device.DeviceModel.ZNY13
                "Sonvelo Lights 3", "Sonvelo Lights 3 /BLE" -> app.device.DeviceModel.ZNY16
                "Sonvelo TWS /L", "Sonvelo TWS /R", "Sonvelo TWS /L /BLE", "Sonvelo TWS /R /BLE" -> app.device.DeviceModel.NA13
                "Sonvelo Lights /L", "Sonvelo Lights /R", "Sonvelo Lights /L /BLE", "Sonvelo Lights /R /BLE" -> app.device.DeviceModel.NA16
                "Sonvelo LightsHD /L", "Sonvelo LightsHD /R", "Sonvelo LightsHD /L /BLE", "Sonvelo LightsHD /R /BLE" -> app.device.DeviceModel.NA16HD
                "Sonvelo BX 0" -> app.device.DeviceModel.ZNY17
                "Sonvelo BX 0 /BLE" -> app.device.DeviceModel.ZNY17
                "Sonvelo T-Box" -> app.device.DeviceModel.ZNY17T
                "Sonvelo T-Box /BLE" -> app.device.DeviceModel.ZNY17T
                else -> app.device.DeviceModel.Unknown
            }
        }

        @JvmStatic
        fun findLibNames(context: Context, fileName: String): Array<String> {
            // Group 1 is any run of non-separator characters, so only entries exactly one
            // directory below "lib" match.
            val abiPattern = Pattern.compile("lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" + File.separatorChar + fileName)
            // The set merges an ABI found in several APKs; the returned array order is
            // unspecified.
            val abis = HashSet<String>()
            for (apkPath in getApkPaths(context)) {
                // Unlike findNativeLib, an APK that fails to open is skipped at once without
                // retrying.
                val zipFile = try {
                    ZipFile(File(apkPath), 1)
                } catch (ignored: IOException) {
                    continue
                }
                val entries = zipFile.entries()
                while (entries.hasMoreElements()) {
                    val matcher = abiPattern.matcher(entries.nextElement().name)
                    // matches() requires the whole entry name to fit the pattern, not just a part
                    // of it.
                    if (matcher.matches()) {
                        abis.add(matcher.group(1))
                    }
                }
                zipFile.close()
            }
            return abis.toTypedArray()
        }

        @JvmStatic
        fun updateEnabledState(remoteViews: RemoteViews, context: Context, enabled: Boolean) {
            // The enabled flag is set through the view's setEnabled method by name, and the label
            // below is picked from the same flag so the two stay in step.
            remoteViews.setBoolean(2131231057, "setEnabled", enabled)
            val text2 = if (enabled) context.getString(2131755049) else context.getString(2131755047)
            remoteViews.setTextViewText(2131231277, text2)
        }

        @JvmStatic
        fun setSubAssistantImage(remoteViews: RemoteViews, context: Context, name: String) {
            android.util.Log.d("AssistantWidget", "setSubAssistantImage: name> $name")
            // Each known name picks a bundled drawable as the default; any other name gets the
            // same drawable as the last listed case.
            val iRes = when (name) {
                "aoi" -> {
                    2131165306
                }
                "tony" -> {
                    2131165457
                }
                "kurokami" -> {
                    2131165376
                }
                "momose" -> {
                    2131165400
                }
                "suzuran" -> {
                    2131165346
                }
                "neo" -> {
                    2131165439
                }
                "towa" -> {
                    2131165460
                }
                "cabot" -> {
                    2131165317
                }
                else -> 2131165317
            }
            remoteViews.setImageViewResource(2131230851, iRes)
            // A stored thumbnail at filesDir/VoiceStore/ThmbImage/<name>_thmb.png replaces the
            // default drawable when it exists.
            val imageFile = File(File(context.filesDir, "VoiceStore/ThmbImage"), "${name}_thmb.png")
            android.util.Log.d("AssistantWidget", "file exist: ${imageFile.exists()}")
            if (imageFile.exists()) {
                try {
                    val bitmap = android.graphics.BitmapFactory.decodeFile(imageFile.absolutePath)
                    // The decoded image is drawn into a new ARGB_8888 bitmap of the same size, and
                    // that copy is what the widget receives.
                    val bitmap2 = android.graphics.Bitmap.createBitmap(bitmap.width, bitmap.height, android.graphics.Bitmap.Config.ARGB_8888)
                    android.graphics.Canvas(bitmap2).drawBitmap(bitmap, android.graphics.Matrix(), null)
                    remoteViews.setImageViewBitmap(2131230851, bitmap2)
                } catch (e: Exception) {
                    android.util.Log.d("AssistantWidget", "widget error: $e}")
                }
            }
        }

        @JvmStatic
        fun getApkPaths(context: Context): Array<String> {
            // The base sourceDir always comes first, followed by the splits in their given order.
            // Two splits give a three-element array, and a null or empty split list gives a single
            // element.
            val applicationInfo = context.applicationInfo
            val splitSourceDirs = applicationInfo.splitSourceDirs
            return if (splitSourceDirs == null || splitSourceDirs.isEmpty()) {
                arrayOf(applicationInfo.sourceDir)
            } else {
                val result = Array(splitSourceDirs.size + 1) { "" }
                result[0] = applicationInfo.sourceDir
                System.arraycopy(splitSourceDirs, 0, result, 1, splitSourceDirs.size)
                result
            }
        }
    }

    override fun createReader(str: String?): Reader? {
        // The argument is ignored; every call returns the same NoopReader instance.
        return app.readers.NoopReader.INSTANCE
    }

    /**
     * The event, message and completion callbacks ignore their input.
     */
    override fun onEvent(event: Event?) {
    }

    override fun onMessage(messageLite: MessageLite?) {
    }

    override fun onCompleted() {
    }

    override fun create(): Any? {
        // The cached pool makes threads on demand and names each one from the given pattern.
        return Executors.newCachedThreadPool(ThreadFactories.named("grpc-okhttp-%d"))
    }

    override fun releaseExecutor(obj: Any?) {
        (obj as ExecutorService).shutdown()
    }

    override fun apply(obj: Any?): Any? {
        // Any input that is not a zzlk throws ClassCastException.
        return (obj as zzlk).zzh()
    }

    override fun accept(t: Any?) {
        // Kind 18 drops the value silently. Every other kind wraps it and passes it to
        // ContextHelper.onError; a null value becomes a NullPointerException cause, and a non-null
        // value that is not a Throwable throws ClassCastException before anything is reported.
        when (kind) {
            18 -> {
            }
            else -> {
                Flowable.onError(output.WrappedException("The exception was not handled due to missing onError handler in the subscribe() method call. Further reading: https://github.com/ReactiveX/RxJava/wiki/Error-Handling | $t", if (t == null) NullPointerException() else t as Throwable))
            }
        }
    }

    override fun toString(): String {
        // Only kinds 17 and 18 get fixed names; every other kind uses the default Object text.
        return when (kind) {
            17 -> "EmptyAction"
            18 -> "EmptyConsumer"
            else -> super.toString()
        }
    }
}
