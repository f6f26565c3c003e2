/*
 * Bridges the app's equalizer API to a GAIA device. Each getter or setter builds one request from
 * the qtil request classes and hands it to the request manager. Answers arrive later through the
 * subscriber, which passes them to the stored listener. prepare must run first, since it stores
 * the listener and subscribes; release stops delivery by unsubscribing. Band settings travel as
 * EQParamSet entries whose param id selects filter type, frequency, gain or Q; these are grouped
 * into lists for bulk reads and writes and unpacked again by postCustomEQParams.
 */
package jp.melvalia.lib.baristacore.gaia

import android.content.Context
import android.util.Log
import android.util.Pair
import com.qualcomm.qti.gaiaclient.core.data.EqualizerInfo
import com.qualcomm.qti.gaiaclient.core.data.Reason
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.EqualizerPlugin.EQParamSet
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.EqualizerPlugin.GaiaFilterType
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.EqualizerSubscriber
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import com.qualcomm.qti.gaiaclient.core.requests.qtil.GetBassBoostRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.GetEQControlRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.GetEQGroupParamRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.GetEQParamRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.GetUserEQRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.SetBassBoostRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.SetEQControlRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.SetEQGroupParamRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.SetEQParamRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.SetUserEQRequest
import jp.melvalia.lib.baristacore.Barista
import jp.melvalia.lib.baristacore.BaristaEqualizer
import jp.melvalia.lib.baristacore.BaristaEqualizer.EQFilterType
import jp.melvalia.lib.baristacore.BaristaEqualizerListener

class GAIAEqualizerAdapter(
    val context: Context,
    private val requestManager: RequestManager,
    private val publicationManager: PublicationManager
) {
    companion object {
        private val TAG = GAIAEqualizerAdapter::class.java.simpleName
    }

    /**
     * Null until prepare runs; every callback goes through ?. so replies that arrive without a
     * listener are dropped.
     */
    private var listener: BaristaEqualizerListener? = null

    /**
     * Maps each app filter type to the GAIA type of the same name. The when has no else, so adding
     * a constant to BaristaEqualizer.EQFilterType without a branch here stops compilation. Only
     * setFilterType uses the result.
     */
    private fun toGaiaFilter(filterType: BaristaEqualizer.EQFilterType): GaiaFilterType =
        when (filterType) {
            BaristaEqualizer.EQFilterType.BYPASS -> GaiaFilterType.BYPASS
            BaristaEqualizer.EQFilterType.LPF1 -> GaiaFilterType.LPF1
            BaristaEqualizer.EQFilterType.HPF1 -> GaiaFilterType.HPF1
            BaristaEqualizer.EQFilterType.APF1 -> GaiaFilterType.APF1
            BaristaEqualizer.EQFilterType.LS1 -> GaiaFilterType.LS1
            BaristaEqualizer.EQFilterType.HS1 -> GaiaFilterType.HS1
            BaristaEqualizer.EQFilterType.TILT1 -> GaiaFilterType.TILT1
            BaristaEqualizer.EQFilterType.LPF2 -> GaiaFilterType.LPF2
            BaristaEqualizer.EQFilterType.HPF2 -> GaiaFilterType.HPF2
            BaristaEqualizer.EQFilterType.APF2 -> GaiaFilterType.APF2
            BaristaEqualizer.EQFilterType.LS2 -> GaiaFilterType.LS2
            BaristaEqualizer.EQFilterType.HS2 -> GaiaFilterType.HS2
            BaristaEqualizer.EQFilterType.TILT2 -> GaiaFilterType.TILT2
            BaristaEqualizer.EQFilterType.PEQ -> GaiaFilterType.PEQ
        }

    /**
     * Receives every equalizer publication once prepare has subscribed it, and turns each into the
     * matching listener call.
     */
    private val equalizerSubscriber: EqualizerSubscriber = object : EqualizerSubscriber {
        override fun onEqualizerError(info: EqualizerInfo, reason: Reason) {
            Log.w(TAG, "onError: $info ($reason)")
            // Only NOT_AVAILABLE reaches the listener, as onRejected; any other reason is only
            // logged.
            if (reason == Reason.NOT_AVAILABLE) {
                listener?.onRejected()
            }
        }

        // update is typed Any, so each branch casts it to the payload its info carries; a payload
        // of another type throws ClassCastException here.
        override fun onEqualizerInfo(info: EqualizerInfo, update: Any) {
            when (info) {
                EqualizerInfo.BASS_BOOST_STATE ->
                    listener?.onReceivedBassBoostState(update as Boolean)
                EqualizerInfo.EQ_CONTROL_STATE ->
                    listener?.onReceivedCurrentEQ(update as Int)
                EqualizerInfo.EQ_PARAMETER -> {
                    // Unchecked cast: the pair's key names the bank, band and param that the
                    // returned value belongs to.
                    val result: Pair<EQParamSet, Double> = update as Pair<EQParamSet, Double>
                    listener?.onReceivedEQParam(result.first.bank, result.first.band,
                        result.first.param, result.second)
                }
                // Group replies, such as the answer to getEQParams, are folded into one custom-EQ
                // callback instead of one call per parameter.
                EqualizerInfo.EQ_GROUP_PARAMETER ->
                    postCustomEQParams(update as List<*>)
                EqualizerInfo.USER_EQ_CONTROL_STATE ->
                    listener?.onReceivedCustomEQState(update as Boolean)
            }
        }

        override fun onEqualizerUpdate(info: EqualizerInfo) {
            when (info) {
                EqualizerInfo.BASS_BOOST_STATE ->
                    listener?.didSetBassBoostState()
                EqualizerInfo.EQ_CONTROL_STATE ->
                    listener?.didSetCurrentEQ()
                // Single-parameter writes and group writes both confirm through
                // didSetCustomEQParams, so the listener cannot tell which kind succeeded.
                EqualizerInfo.EQ_PARAMETER ->
                    listener?.didSetCustomEQParams()
                EqualizerInfo.EQ_GROUP_PARAMETER ->
                    listener?.didSetCustomEQParams()
                EqualizerInfo.USER_EQ_CONTROL_STATE ->
                    listener?.didSetCustomEQState()
            }
        }
    }

    /**
     * Each getter only queues a request and returns nothing; the value reaches the listener later
     * through equalizerSubscriber.
     */
    fun getBassBoostControl() {
        requestManager.execute(context, GetBassBoostRequest())
    }

    fun getEQControl() {
        requestManager.execute(context, GetEQControlRequest())
    }

    /**
     * Reads all four parameters (ids 0 to 3) of one band in a single group request; the reply
     * comes back as EQ_GROUP_PARAMETER and ends in postCustomEQParams.
     */
    fun getEQParams(bank: Int, band: Int) {
        val list = listOf(
            EQParamSet(bank, band, 0),
            EQParamSet(bank, band, 1),
            EQParamSet(bank, band, 2),
            EQParamSet(bank, band, 3)
        )

        requestManager.execute(context, GetEQGroupParamRequest(list))
    }

    fun getFilterType(bank: Int, band: Int) {
        val param = EQParamSet.getFilterTypeParam(bank, band)
        requestManager.execute(context, GetEQParamRequest(param))
    }

    fun getFrequency(bank: Int, band: Int) {
        val param = EQParamSet.getFrequencyParam(bank, band)
        requestManager.execute(context, GetEQParamRequest(param))
    }

    fun getGain(bank: Int, band: Int) {
        val param = EQParamSet.getGainParam(bank, band)
        requestManager.execute(context, GetEQParamRequest(param))
    }

    fun getMasterGain(bank: Int) {
        val param = EQParamSet.getMasterGainParam(bank)
        requestManager.execute(context, GetEQParamRequest(param))
    }

    fun getQ(bank: Int, band: Int) {
        val param = EQParamSet.getQParam(bank, band)
        requestManager.execute(context, GetEQParamRequest(param))
    }

    fun getUserEQ() {
        requestManager.execute(context, GetUserEQRequest())
    }

    /**
     * Folds a list of (EQParamSet, Double) pairs into one onReceivedCustomEQParams call. Bank and
     * band come from the last entry, and a later entry with the same param id overwrites an
     * earlier one. Parameters missing from the list keep their defaults: an empty list reports
     * bank 0, band 0, BYPASS, and 0.0 for frequency, gain and Q.
     */
    fun postCustomEQParams(paramList: List<*>) {
        var filterType: EQFilterType = EQFilterType.BYPASS
        var band = 0
        var bank = 0
        var value = 0.0
        var frequency = 0.0
        var gain = 0.0
        var q = 0.0

        paramList.forEach {
            val param = it as Pair<*, *>
            val paramSet = param.first as EQParamSet
            value = param.second as Double
            band = paramSet.band
            bank = paramSet.bank

            // Param IDs: 0 = filter type, 1 = frequency, 2 = gain, 3 = Q
            when (paramSet.param) {
                // The filter type arrives as a Double and is truncated to Int before
                // EQFilterType.from looks it up.
                0 -> {
                    filterType =
                        EQFilterType.from(value.toInt())
                }
                1 -> {
                    frequency = value
                }
                2 -> {
                    gain = value
                }
                3 -> {
                    q = value
                }
                else -> {
                    Log.w(TAG, "Undefined paramID found")
                }
            }
        }

        listener?.onReceivedCustomEQParams(bank,
            band,
            filterType,
            frequency,
            gain,
            q)
    }

    /**
     * The listener must implement BaristaEqualizerListener, or the cast throws. It is stored
     * before subscribing so that the first publication already finds a listener.
     */
    fun prepare(listener: Barista.Listener) {
        this.listener = listener as BaristaEqualizerListener?
        publicationManager.subscribe(equalizerSubscriber)
    }

    /**
     * Stops publications from reaching the subscriber; the stored listener reference is left in
     * place.
     */
    fun release() {
        publicationManager.unsubscribe(equalizerSubscriber);
    }

    /**
     * Setters confirm through onEqualizerUpdate (here didSetBassBoostState), and failures come
     * through onEqualizerError.
     */
    fun setBassBoostControl(enable: Boolean) {
        requestManager.execute(context, SetBassBoostRequest(enable))
    }

    fun setEQControl(bank: Int) {
        requestManager.execute(context, SetEQControlRequest(bank))
    }

    /**
     * Builds one group write for the given bank. Every group always sends its filter type as param
     * 0, taken from filterType.value. For any type but BYPASS, frequency (1), gain (2) and Q (3)
     * follow, each only when non-null. For example, a PEQ group for band 2 with frequency 1000,
     * gain null and Q 0.7 adds three pairs: filter type, 1000.0 and 0.7, with no gain entry. A
     * BYPASS group adds only its filter-type pair.
     */
    fun setEQGroupParams(bank: Int, groups: Array<BaristaEqualizer.EQGroup>) {
        val newParams = ArrayList<Pair<EQParamSet, Double>>()
        groups.forEach { group ->
            newParams.add(Pair(EQParamSet(bank, group.band, 0), group.filterType.value.toDouble()))

            if (group.filterType != EQFilterType.BYPASS) {
                group.frequency?.let {
                    newParams.add(Pair(EQParamSet(bank, group.band, 1), it))
                }

                group.gain?.let {
                    newParams.add(Pair(EQParamSet(bank, group.band, 2), it))
                }

                group.q?.let {
                    newParams.add(Pair(EQParamSet(bank, group.band, 3), it))
                }
            }
        }
        // All groups go out in one request, so an empty array sends an empty parameter list.
        requestManager.execute(context, SetEQGroupParamRequest(newParams))
    }

    fun setFilterType(bank: Int, band: Int, type: BaristaEqualizer.EQFilterType) {
        val param = EQParamSet.getFilterTypeParam(bank, band)
        // The value sent is the ordinal of the mapped GAIA enum as a Double, so the order of the
        // GaiaFilterType constants decides the number that is sent.
        requestManager.execute(context, SetEQParamRequest(param, toGaiaFilter(type).ordinal.toDouble()))
    }

    fun setFrequency(bank: Int, band: Int, value: Double) {
        val param = EQParamSet.getFrequencyParam(bank, band)
        requestManager.execute(context, SetEQParamRequest(param, value))
    }

    fun setGain(bank: Int, band: Int, value: Double) {
        val param = EQParamSet.getGainParam(bank, band)
        requestManager.execute(context, SetEQParamRequest(param, value))
    }

    /**
     * Master gain is addressed by bank alone, with no band, through its own EQParamSet helper.
     */
    fun setMasterGain(bank: Int, value: Double) {
        val param = EQParamSet.getMasterGainParam(bank)
        requestManager.execute(context, SetEQParamRequest(param, value))
    }

    fun setQ(bank: Int, band: Int, value: Double) {
        val param = EQParamSet.getQParam(bank, band)
        requestManager.execute(context, SetEQParamRequest(param, value))
    }

    fun setUserEQ(enable: Boolean) {
        requestManager.execute(context, SetUserEQRequest(enable))
    }
}
