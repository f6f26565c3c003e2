package jp.melvalia.lib.baristacore

import android.content.Context
import android.content.Intent
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ANCState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.Gain
import jp.melvalia.lib.baristacore.BaristaEqualizer.EQFilterType
import jp.melvalia.lib.baristacore.BaristaEqualizer.EQGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import stubs.headset.Headset

/** Barista.equalizer and Barista.anc against the headset, without the app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EqualizerAndNoiseControlTest {

    class Equalizer : Barista.EqualizerListener() {
        val events = mutableListOf<String>()
        override fun onReceivedCurrentEQ(bank: Int) { events += "bank $bank" }
        override fun didSetCurrentEQ() { events += "bank set" }
        override fun onReceivedBassBoostState(enabled: Boolean) {}
        override fun didSetBassBoostState() {}
        override fun onReceivedCustomEQState(enabled: Boolean) {}
        override fun didSetCustomEQState() {}
        override fun onReceivedEQParam(bank: Int, band: Int, param: Int, value: Double) { events += "param $bank $band $param $value" }
        override fun didSetCustomEQParams() { events += "params set" }
        override fun onReceivedCustomEQParams(bank: Int, band: Int, filterType: EQFilterType, frequency: Double, gain: Double, q: Double) {
            events += "band $bank $band $filterType $frequency $gain $q"
        }
        override fun onRejected() { events += "rejected" }
    }

    class NoiseControl : Barista.ANCListener() {
        val events = mutableListOf<String>()
        override fun onSetANCStateCompleteListener(ancState: ANCState) { events += "state $ancState" }
        override fun onSetANCModeCompleteListener(mode: Int) { events += "mode $mode" }
        override fun onSetLeakthroughGainCompleteListener(gain: Gain) { events += "gain ${gain.value}" }
        override fun onRejected() { events += "rejected" }
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    private val equalizer = Equalizer()
    private val noiseControl = NoiseControl()
    private lateinit var headset: Headset
    private lateinit var controller: ServiceController<BaristaTest.TestService>

    @Before
    fun setUp() {
        headset = Headset.pairAndPrepare(context)
        Barista.create(BaristaTest.TestService::class.java)
            .withFeatures(mapOf(Barista.Features.EQUALIZER to equalizer, Barista.Features.ANC to noiseControl))
            .start(context)
        controller = Robolectric.buildService(BaristaTest.TestService::class.java).create()
        val binder = controller.get().onBind(Intent()) as BaristaService.LocalBinder
        binder.service.connect(headset.device)
        Headset.idleUntil { "session opened" in controller.get().events }
    }

    @After
    fun tearDown() {
        controller.destroy()
    }

    @Test
    fun noiseControlSetsAreConfirmedWithTheHeadsetsValuesAndFetchReadsThemAll() {
        Barista.getAnc().setANCState(true)
        Barista.getAnc().setANCMode(2)
        Barista.getAnc().setLeakthroughGain(7)
        Headset.idleUntil { noiseControl.events.size == 3 }
        assertEquals(listOf("state ENABLE", "mode 2", "gain 7"), noiseControl.events)
        assertEquals(Triple(true, 2, 7), Triple(headset.isNoiseControlOn, headset.noiseControlMode, headset.leakthroughGain))
        headset.setNoiseControl(false, 1, 3)
        Barista.getAnc().fetchAllANCSettings()
        Headset.idleUntil { noiseControl.events.size == 6 }
        assertEquals(listOf("state DISABLE", "mode 1", "gain 3"), noiseControl.events.drop(3))
    }

    @Test
    fun bankIsSetAndReadBack() {
        Barista.getEqualizer().setCurrentEQ(1)
        Barista.getEqualizer().getCurrentEQ()
        Headset.idleUntil { equalizer.events.size == 2 }
        assertEquals(listOf("bank set", "bank 1"), equalizer.events)
        assertEquals(1, headset.eqBank)
    }

    @Test
    fun bandParametersWrittenOneByOneReadBackSinglyAndAsAGroup() {
        val eq = Barista.getEqualizer()
        eq.setCustomEQFilter(EQFilterType.HS1, 1, 3)
        eq.setCustomEQFreq(4000.0, 1, 3)
        eq.setCustomEQQ(0.7, 1, 3)
        eq.setCustomEQGain(-2.5, 1, 3)
        eq.getCustomEQFreq(1, 3)
        eq.getCustomEQParams(1, 3)
        Headset.idleUntil { equalizer.events.size == 6 }
        assertEquals(List(4) { "params set" } + listOf("param 1 3 1 4000.0", "band 1 3 HS1 4000.0 -2.5 0.7"),
            equalizer.events)
        assertEquals(EQFilterType.HS1.value.toDouble(), headset.getEqParameter(1, 3, 0), 0.0)
    }

    @Test
    fun groupAndMasterGainReachTheHeadset() {
        val eq = Barista.getEqualizer()
        eq.setCustomEQGroupParams(1, arrayOf(EQGroup(1, EQFilterType.PEQ, 100.0, 3.0, 1.2), EQGroup(2, EQFilterType.BYPASS, 200.0, 1.0, 1.0)))
        eq.setCustomEQPreGain(-4.0, 1)
        Headset.idleUntil { equalizer.events.size == 2 }
        assertEquals(listOf("params set", "params set"), equalizer.events)
        assertEquals(listOf(13.0, 100.0, 3.0, 1.2), (0..3).map { headset.getEqParameter(1, 1, it) })
        assertEquals(listOf(0.0, 0.0), (0..1).map { headset.getEqParameter(1, 2, it) })
        assertEquals(-4.0, headset.getMasterGain(1), 0.0)
    }

    @Test
    fun aHeadsetWithoutEqualizerRejectsItsCommands() {
        headset.setEqualizerSupported(false)
        Barista.getEqualizer().setCurrentEQ(1)
        Headset.idleUntil { equalizer.events.isNotEmpty() }
        assertEquals(listOf("rejected"), equalizer.events)
    }
}
