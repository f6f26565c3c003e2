/*
 * Callbacks pair onReceived methods, which carry values, with didSet methods, which carry no data.
 */
package jp.melvalia.lib.baristacore

interface BaristaEqualizerListener {
    fun onReceivedCurrentEQ(bank: Int)
    fun didSetCurrentEQ()

    fun onReceivedBassBoostState(enabled: Boolean)
    fun didSetBassBoostState()

    fun onReceivedCustomEQState(enabled: Boolean)
    fun didSetCustomEQState()

    fun onReceivedEQParam(bank: Int, band: Int, param: Int, value: Double)
    fun didSetCustomEQParams()

    fun onReceivedCustomEQParams(
            bank: Int,
            band: Int,
            filterType: BaristaEqualizer.EQFilterType,
            frequency: Double,
            gain: Double,
            q: Double
    )

    /**
     * Takes no arguments, so it does not identify which request was rejected.
     */
    fun onRejected()
}
