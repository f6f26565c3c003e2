/*
 * Runs a firmware upgrade through Barista.upgrade against a stub headset under Robolectric. setUp
 * pairs the headset, registers the Upgrades listener as the UPGRADE feature, binds the test
 * service and connects it. Each test then starts an upgrade from a file and idles the headset
 * until a listener event shows up. It then checks the event order, the progress reports and the
 * bytes the headset stored. The listener confirms every request at once, and onFirstProgress lets
 * a test abort or drop the link at the first progress report.
 */
package jp.melvalia.lib.baristacore

import android.content.Context
import android.content.Intent
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import stubs.headset.Headset

/** The firmware upgrade through Barista.upgrade, with the headset connected. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BaristaUpgradeTest {

    /** Records the callbacks and confirms what the headset asks, as the app's listener does. */
    class Upgrades : Barista.UpgradeListener() {
        val events = mutableListOf<String>()
        val progress = mutableListOf<Float>()
        /**
         * Runs at most once per test, just before the first percentage is stored, so the
         * interruption happens after the transfer has begun.
         */
        var onFirstProgress: () -> Unit = {}
        override fun onUpgradeError(error: BaristaUpgrade.Error, rawCode: Int) { events += "error $error" }
        override fun onUpgradeAborted() { events += "aborted" }
        override fun onUpgradeFinish() { events += "finished" }
        override fun onUpgradeRequestConfirmation(confirmationType: BaristaUpgrade.Confirmation) {
            events += "confirm $confirmationType"
            // Confirms with the type that was asked for. In the success test each confirm event is
            // followed by the next step, and the run ends with finished.
            Barista.upgrade.confirm(confirmationType)
        }
        override fun onUpgradeProgress(percentage: Float, remainingTime: Int) {
            // The emptiness check comes before the append, so the hook fires only for the first
            // report.
            if (progress.isEmpty()) onFirstProgress()
            progress += percentage
        }
        override fun onUpgradeStepHasChanged(point: BaristaUpgrade.State) { events += "step $point" }
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    private val upgrades = Upgrades()
    /**
     * Byte i holds i * 7 truncated to a byte, so the values vary and a dropped or reordered chunk
     * makes assertArrayEquals fail.
     */
    private val firmware = ByteArray(300) { (it * 7).toByte() }
    private lateinit var headset: Headset
    private lateinit var controller: ServiceController<BaristaTest.TestService>

    @Before
    fun setUp() {
        headset = Headset.pairAndPrepare(context)
        Barista.create(BaristaTest.TestService::class.java)
            .withFeatures(mapOf(Barista.Features.UPGRADE to upgrades))
            .start(context)
        controller = Robolectric.buildService(BaristaTest.TestService::class.java).create()
        val binder = controller.get().onBind(Intent()) as BaristaService.LocalBinder
        binder.service.connect(headset.device)
        // Waits for the service to log the open session, because each test starts its upgrade
        // assuming the headset is already connected.
        Headset.idleUntil { "session opened" in controller.get().events }
    }

    @After
    fun tearDown() {
        controller.destroy()
        Barista.create(null).setBackgroundMode(false)
    }

    /**
     * Writes the firmware bytes again on every call, under the same name.
     */
    private fun firmwareFile() = File(context.filesDir, "fw.bin").apply { writeBytes(firmware) }

    @Test
    fun upgradeSendsTheFileInChunksAndFinishesAfterTheConfirmations() {
        Barista.upgrade.start(firmwareFile())
        Headset.idleUntil { "finished" in upgrades.events }
        assertEquals(listOf("step NONE", "step DATA_TRANSFER", "step VALIDATION", "confirm TRANSFER_COMPLETE",
            "step COMMIT", "confirm COMMIT", "finished"), upgrades.events)
        assertEquals(5, upgrades.progress.size) // 300 bytes in chunks of the headset's 64
        // A list equals its sorted copy only if every percentage is at least the one before it.
        assertEquals(upgrades.progress.sorted(), upgrades.progress)
        assertEquals(100f, upgrades.progress.last())
        assertArrayEquals(firmware, headset.upgradeData)
        assertFalse(Barista.upgrade.isUpgrading)
    }

    @Test
    fun abortDuringTheTransferEndsAborted() {
        upgrades.onFirstProgress = { Barista.upgrade.abort() }
        Barista.upgrade.start(firmwareFile())
        Headset.idleUntil { "aborted" in upgrades.events }
        assertEquals(listOf("step NONE", "step DATA_TRANSFER", "step ABORTING", "aborted"), upgrades.events)
        // The abort comes at the first progress report, and the headset ends up holding no upgrade
        // data.
        assertEquals(0, headset.upgradeData.size)
        assertFalse(Barista.upgrade.isUpgrading)
    }

    @Test
    fun lostLinkFailsTheUpgradeAndEndsIt() {
        upgrades.onFirstProgress = { headset.dropLink() }
        Barista.upgrade.start(firmwareFile())
        Headset.idleUntil { upgrades.events.any { it.startsWith("error") } }
        assertTrue("error RECEIVED_ERROR_FROM_DEVICE" in upgrades.events)
        assertFalse(Barista.upgrade.isUpgrading)
    }

    @Test
    fun missingFileCannotStart() {
        Barista.upgrade.start(File(context.filesDir, "none.bin"))
        Headset.idleUntil { upgrades.events.isNotEmpty() }
        // Only the last event is checked, because the test waits just until any event arrives.
        assertEquals("error ERROR_BOARD_NOT_READY", upgrades.events.last())
    }
}
