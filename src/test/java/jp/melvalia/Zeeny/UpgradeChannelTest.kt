/*
 * Drives firmware upgrades through MainActivity's "barista" channel against a Headset paired in
 * setUp. It then checks the messages the app invoked on Dart and the bytes the headset received.
 * setUp resets the static registry values, opens the library connection and waits for the headset
 * profile, and only then builds the activity and listens for device-connection events. connect()
 * adds audio, calls connect, moves the main looper's clock forward and waits for the session. The
 * tests cover a full upgrade, an abort during the transfer, an upgrade asked for before
 * connecting, the voice-store file, a destroyed activity and an abort while disconnected.
 */
package jp.melvalia.Zeeny

import android.content.Context
import android.os.Looper
import app.device.ComponentRegistry
import io.flutter.embedding.engine.dart.DartExecutor
import java.io.File
import java.time.Duration
import jp.melvalia.lib.baristacore.Barista
import jp.melvalia.lib.baristacore.BaristaUpgrade
import jp.melvalia.lib.baristacore.connections.ConnectionHolder
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.headset.Headset

/** The firmware upgrade as Dart drives it on the "barista" channel, with the headset stand-in. */
@RunWith(RobolectricTestRunner::class)
class UpgradeChannelTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var headset: Headset
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var dart: DartExecutor
    /**
     * With isVoiceStore false, the bytes the headset must receive are the asset firmware.bin read
     * by firmware().
     */
    private val upgradeArguments = mapOf("isVoiceStore" to false, "firmwareName" to "firmware")

    @Before
    fun setUp() {
        headset = Headset.pairAndPrepare(context)
        // the registry is static: what an earlier test left in it goes
        ComponentRegistry.connection.sessionOpen.set(false)
        // ValueStore.release puts back the initial value and tells observers only if the value
        // changes.
        ComponentRegistry.upgrade.upgradeStateValue.release()
        // The library's connection must exist before openConnection, and the profile must exist
        // before the activity is built.
        Headset.idleUntil { ConnectionHolder.bredrConnection != null }
        Barista.openConnection()
        Headset.idleUntil { ConnectionHolder.bredrConnection?.headsetProfile != null }
        shadowOf(headset.device).setName("Sonvelo ANC") // a model the app reconnects
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        dart = controller.get().flutterEngine!!.dartExecutor
        // The test listens before any connect, so connection events sent by later calls have a
        // receiver.
        dart.listen("kh.melvalia.jp/barista/device_connection", null)
    }

    /** The library's holder is static too: the next test's service makes its own. */
    @After
    fun tearDown() {
        ConnectionHolder.deinit()
    }

    /**
     * Returns only the reply's value.
     */
    private fun call(method: String, arguments: Any? = null) = dart.callMethod("barista", method, arguments).value

    private fun connect() {
        headset.connectAudio(context)
        call("connect")
        // Advancing the paused looper's clock runs delayed posts at once instead of waiting real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) // the reconnect's delay
        Headset.idleUntil { ComponentRegistry.connection.sessionOpen.get() == true }
    }

    /**
     * Formats each matching INVOKE as "name value", for example "updateUpgradeFinished 100%".
     */
    private fun sentToDart(vararg names: String) = dart.sent
        .filter { it.kind == DartExecutor.Sent.Kind.INVOKE && it.name in names }
        .map { "${it.name} ${it.value}" }

    private fun firmware() = context.assets.open("firmware.bin").use { it.readBytes() }

    @Test
    fun upgradeReportsStatesProgressAndTheEnd() {
        connect()
        assertEquals(true, call("upgrade", upgradeArguments))
        Headset.idleUntil { sentToDart("updateUpgradeFinished").isNotEmpty() }
        assertEquals(listOf("updateUpgradeState DATA_TRANSFER", "updateUpgradeState VALIDATION",
            "updateUpgradeState TRANSFER_COMPLETE", "updateUpgradeState COMMIT", "updateUpgradeFinished 100%"),
            sentToDart("updateUpgradeState", "updateUpgradeFinished"))
        // Takes the text after the first space as a Float. The progress values must not go down
        // and must end at exactly 100.
        val progress = sentToDart("updateTransferProgress").map { it.substringAfter(' ').toFloat() }
        assertEquals(progress.sorted(), progress)
        assertEquals(100f, progress.last())
        assertArrayEquals(firmware(), headset.upgradeData)
        // After a finished upgrade the state is back to NONE; after an abort it stays ABORTED.
        assertEquals("NONE", call("getUpgradeState"))
    }

    @Test
    fun abortDuringTheTransferEndsAborted() {
        connect()
        var stateDuringTransfer: Any? = null
        // The listener runs for each message sent to Dart. On the first progress message it
        // records the state and aborts from inside the listener. The null check makes this happen
        // only once.
        dart.setDartListener { sent ->
            if (sent.name == "updateTransferProgress" && stateDuringTransfer == null) {
                stateDuringTransfer = call("getUpgradeState")
                call("abortUpgrade")
            }
        }
        call("upgrade", upgradeArguments)
        Headset.idleUntil { sentToDart("onUpgradeCancel").isNotEmpty() }
        assertEquals("DATA_TRANSFER", stateDuringTransfer)
        assertEquals(listOf("updateUpgradeState DATA_TRANSFER", "updateUpgradeState ABORTING",
            "updateUpgradeState ABORTED", "onUpgradeCancel true"),
            sentToDart("updateUpgradeState", "onUpgradeCancel"))
        assertEquals("ABORTED", call("getUpgradeState"))
    }

    @Test
    fun upgradeBeforeConnectStartsOnceTheSessionOpens() {
        // Before connecting, upgrade still answers true, and the transfer starts once connect
        // opens the session.
        assertEquals(true, call("upgrade", upgradeArguments))
        connect()
        Headset.idleUntil { sentToDart("updateUpgradeFinished").isNotEmpty() }
        assertArrayEquals(firmware(), headset.upgradeData)
    }

    @Test
    fun voiceStoreUpgradeSendsTheOtaFile() {
        // 100 bytes, 0 to 99, written to VoiceStore/OtaFile/vc_ota.bin under filesDir; these, not
        // the asset, must reach the headset.
        val ota = ByteArray(100) { it.toByte() }
        File(context.filesDir, "VoiceStore/OtaFile").apply { mkdirs() }.resolve("vc_ota.bin").writeBytes(ota)
        connect()
        call("upgrade", mapOf("isVoiceStore" to true, "firmwareName" to "firmware"))
        Headset.idleUntil { sentToDart("updateUpgradeFinished").isNotEmpty() }
        assertArrayEquals(ota, headset.upgradeData)
    }

    @Test
    fun destroyingTheActivityDuringAnUpgradeAbortsIt() {
        connect()
        call("notifyUpgradeState", true)
        call("upgrade", upgradeArguments)
        // Destroying the activity mid-upgrade must end in ABORTED with no bytes kept by the
        // headset.
        controller.pause().stop().destroy()
        Headset.idleUntil { ComponentRegistry.upgrade.upgradeStateValue.get() == BaristaUpgrade.State.ABORTED }
        assertEquals(0, headset.upgradeData.size)
    }

    @Test
    fun abortWhileNotConnectedAnswersFalse() {
        assertEquals(false, call("abortUpgrade"))
    }
}
