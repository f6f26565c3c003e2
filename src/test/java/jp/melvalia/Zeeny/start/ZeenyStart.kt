/*
 * The start: brings the app up through ZeenyHost and plays the Dart side from the script that
 * -Dscript names (README, "Start"), printing each step, each reply and everything the app sends
 * to Dart. Left out of the plain test run.
 */
package jp.melvalia.Zeeny.start

import android.content.pm.PackageManager
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import io.flutter.embedding.engine.dart.DartExecutor
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.host.ShadowPostedNotifications
import stubs.host.ShadowWidgetUpdates

/**
 * These two shadows record posted notifications and widget updates, which the host reads for the
 * notification and widget steps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWidgetUpdates::class, ShadowPostedNotifications::class])
class ZeenyStart {
    @Test
    fun play() {
        // The script is a file named by the system property; without it the run fails at once.
        val name = System.getProperty("script") ?: error("name the script with -Dscript=FILE")
        // Lines are trimmed; empty ones and those starting with # are skipped.
        val steps = File(name).readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
        // without lines are gathered before the host exists, because the host denies them while
        // starting: "without BLUETOOTH_SCAN" gives android.permission.BLUETOOTH_SCAN.
        val withheld = steps.filter { it.startsWith("without ") }.flatMap { words(it).drop(1).map(::permission) }
        val host = ZeenyHost(withheld)
        println("started: ${host.app.javaClass.simpleName}, ${host.activity.javaClass.simpleName}" +
            (if (withheld.isEmpty()) "" else ", without $withheld"))
        // What the app sent to Dart while starting is printed first; the listener then prints each
        // later message as it is sent.
        host.dart.getSent().forEach(::show)
        host.dart.setDartListener(::show)
        host.onSpoken = { println("system: spoken $it") }
        // without lines were used above, so they are skipped here.
        for (step in steps.filterNot { it.startsWith("without ") }) {
            println("> $step")
            val word = words(step)
            val rest = word.drop(1)
            // call and store split the line into at most three, so a JSON value keeps its spaces:
            // call setX {"a": 1} calls setX with a map of a to Int 1; notify splits into four, so
            // the title is one word and the text is the rest; press reads the code with
            // Integer.decode, so hex such as 0x6002 works.
            when (word[0]) {
                "call" -> reply(host.call(word[1], step.split(Regex("\\s+"), 3).getOrNull(2)?.let { value(JsonParser.parseString(it)) }))
                "listen" -> reply(host.listen())
                "cancel" -> reply(host.cancel())
                "grant" -> host.grant(if (rest.isEmpty()) ZeenyHost.BLUETOOTH else rest.map(::permission))
                "deny" -> host.deny(if (rest.isEmpty()) ZeenyHost.BLUETOOTH else rest.map(::permission))
                "off" -> host.switchOff()
                "on" -> host.switchOn()
                "press" -> { host.headset.pressButton(Integer.decode(word[1])); host.settle() }
                "wait" -> host.pass(word[1].toLong())
                "store" -> host.store(word[1], step.split(Regex("\\s+"), 3).getOrNull(2)?.let { value(JsonParser.parseString(it)) })
                "setting" -> host.setting(word[1], word[2].toBoolean())
                "phone" -> host.phone(word[1])
                "alarms" -> println("system: alarms ${host.alarms()}")
                "fire" -> host.fireNextAlarm()
                "widget" -> println("system: widget ${host.widget()}")
                "tap" -> host.tapWidget()
                "access" -> host.grantNotificationAccess()
                "app" -> host.install(word[1])
                "notify" -> host.notify(word[1], word.getOrNull(2), step.split(Regex("\\s+"), 4).getOrNull(3))
                else -> error("unknown step: $step")
            }
            // After every step come the notifications posted during it, any activity started other
            // than the permission dialog, and any unanswered permission request.
            host.newNotifications().forEach { println("system: notification $it") }
            // The permission dialog's own start is left out, since the pending request is printed
            // below.
            shadowOf(host.app).nextStartedActivity?.takeIf { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }
                ?.let { println("system: activity started ${it.component?.shortClassName ?: it.action}") }
            host.pendingRequest()?.let {
                println("system: permission request ${it.requestCode} ${it.requestedPermissions.toList()}")
            }
        }
    }

    private fun words(step: String) = step.split(Regex("\\s+"))

    /**
     * A name with a dot is taken as full; any other is put under android.permission.
     */
    private fun permission(name: String) = if ('.' in name) name else "android.permission.$name"

    private fun reply(reply: DartExecutor.MethodReply) = println("reply: $reply")

    private fun show(sent: DartExecutor.Sent) = println("to Dart: $sent")

    /** A JSON value as Flutter's codec gives it: Integer (Long if larger), Double, Map, List. */
    private fun value(json: JsonElement): Any? = when {
        json.isJsonNull -> null
        json.isJsonArray -> json.asJsonArray.map(::value)
        json.isJsonObject -> json.asJsonObject.entrySet().associate { it.key to value(it.value) }
        // Booleans and strings are checked before numbers, because "true" and "false" contain an
        // 'e' and would otherwise be taken as Double.
        json.asJsonPrimitive.isBoolean -> json.asBoolean
        json.asJsonPrimitive.isString -> json.asString
        // A number with '.', 'e' or 'E' becomes a Double; any other is read as Long and narrowed
        // to Int when it fits: 5 gives Int 5, 3000000000 stays Long, 1e3 gives 1000.0.
        json.asString.any { it in ".eE" } -> json.asDouble
        else -> json.asLong.let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it }
    }
}
