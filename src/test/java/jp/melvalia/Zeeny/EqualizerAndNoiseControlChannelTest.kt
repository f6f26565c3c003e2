/*
 * Sends the equalizer and noise-control methods through ZeenyHost.call and checks two things: what
 * the app pushes back to Dart, and what the headset object ends up holding. setUp connects and
 * waits for the session, then marks how many messages were already sent. pushed then reads only
 * what came after that mark. Pushes arrive after a call returns, so awaitPushed polls with
 * Headset.idleUntil until each name has arrived as often as it is listed.
 */
package jp.melvalia.Zeeny

import jp.melvalia.Zeeny.start.ZeenyHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.headset.Headset

/** Flutter's equalizer and noise-control calls through MainActivity's channel to the headset and back. */
@RunWith(RobolectricTestRunner::class)
class EqualizerAndNoiseControlChannelTest {
    private lateinit var host: ZeenyHost
    /**
     * This is a getter, so it reads host each time; host is lateinit and only set in setUp.
     */
    private val headset get() = host.headset
    /** What the app sent to Dart before the test's own calls. */
    private var before = 0

    @Before
    fun setUp() {
        host = ZeenyHost()
        call("connect")
        Headset.idleUntil { headset.isSessionStarted }
        // The mark is taken after the session has started, so pushes made while connecting do not
        // count in pushed.
        before = host.dart.sent.size
    }

    @After
    fun tearDown() {
        host.close()
    }

    private fun call(method: String, arguments: Any? = null) = host.call(method, arguments)

    /**
     * Drops the first before messages and keeps the values of the rest with that name, whatever
     * their kind.
     */
    private fun pushed(method: String) = host.dart.sent.drop(before).filter { it.name == method }.map { it.value }

    /** Waits until the app has pushed each method as often as it is named. */
    private fun awaitPushed(vararg methods: String) =
        Headset.idleUntil { methods.groupBy { it }.all { (name, times) -> pushed(name).size >= times.size } }

    @Test
    fun noiseControlSetsPushTheNewValuesAndFetchPushesTheHeadsets() {
        // Each set pushes its own update, so the first entries must be [[true], [2], [7]].
        call("setANCState", true)
        call("setANCMode", 2)
        call("setANCStaticGain", 7)
        awaitPushed("updateANCStatus", "updateANCMode", "updateANCStaticGain")
        assertEquals(listOf(listOf(true), listOf(2), listOf(7)),
            listOf(pushed("updateANCStatus"), pushed("updateANCMode"), pushed("updateANCStaticGain")))
        // This changes the headset's state directly, not through the channel. fetchAnc must then
        // push those headset values.
        headset.setNoiseControl(false, 1, 3)
        call("fetchAnc")
        // Repeated names make groupBy ask for a count: updateANCStatus listed twice means waiting
        // until pushed("updateANCStatus").size >= 2.
        awaitPushed("updateANCStatus", "updateANCStatus", "updateANCMode", "updateANCMode", "updateANCStaticGain", "updateANCStaticGain")
        // Index 0 is the push from the earlier set call; index 1 is the one fetchAnc caused.
        assertEquals(listOf(false, 1, 3), listOf(pushed("updateANCStatus")[1], pushed("updateANCMode")[1], pushed("updateANCStaticGain")[1]))
    }

    @Test
    fun bankIsSetAndReadBack() {
        // setEQBank answers true in its reply. getEQBank answers by a push named getEqBank, with a
        // lower-case q.
        assertEquals(true, call("setEQBank", 1).value)
        call("getEQBank")
        awaitPushed("getEqBank")
        assertEquals(listOf(1), pushed("getEqBank"))
        assertEquals(1, headset.eqBank)
    }

    @Test
    fun bandParameterIsSetAndItsFrequencyReadBack() {
        val band = mapOf("type" to "paramEQ", "band" to 2, "frequency" to 1000.0, "quality" to 0.7, "gain" to 3.5)
        assertEquals(true, call("setEQParameter", band).value)
        // The parameter map names no bank, yet the test reads the band back from bank 1, both
        // through the channel and on the headset.
        call("getCustomEQFreq", mapOf("bank" to 1, "band" to 2))
        awaitPushed("getEqFreq")
        assertEquals(listOf(mapOf("bank" to 1, "band" to 2, "freq" to 1000.0)), pushed("getEqFreq"))
        // Filter type (PEQ is 13 both as the GAIA filter's ordinal and as EQFilterType.value), frequency, gain, Q.
        assertEquals(listOf(13.0, 1000.0, 3.5, 0.7), (0..3).map { headset.getEqParameter(1, 2, it) })
    }

    @Test
    fun groupAndMasterGainReachTheHeadsetAndPushTheStatus() {
        call("setEQGroup", listOf(mapOf("band" to 1, "type" to "lowShelf", "frequency" to 100.0, "gain" to 2.5, "quality" to 0.9)))
        awaitPushed("updateEQStatus")
        call("setEQMasterGain", -3.5)
        awaitPushed("updateEQStatus", "updateEQStatus")
        // updateEQStatus is pushed once per call, with 1 both times; the unsupported case below
        // pushes -1 instead.
        assertEquals(listOf(1, 1), pushed("updateEQStatus"))
        assertEquals(1, headset.eqBank)
        // Index order as above: lowShelf must arrive as filter type 4.0, then 100.0 Hz, gain 2.5
        // and Q 0.9.
        assertEquals(listOf(4.0, 100.0, 2.5, 0.9), (0..3).map { headset.getEqParameter(1, 1, it) })
        assertEquals(-3.5, headset.getMasterGain(1), 0.0)
    }

    @Test
    fun aHeadsetWithoutEqualizerPushesTheRejectedStatus() {
        headset.setEqualizerSupported(false)
        call("setEQMasterGain", 1.0)
        awaitPushed("updateEQStatus")
        assertEquals(listOf(-1), pushed("updateEQStatus"))
    }

    @Test
    fun bandParameterWithAMissingFieldIsRefused() {
        // gain and quality are missing, and the reply must be an error with code illegal_argument.
        val reply = call("setEQParameter", mapOf("type" to "paramEQ", "band" to 2, "frequency" to 1000.0))
        assertEquals("illegal_argument", reply.errorCode)
    }
}
