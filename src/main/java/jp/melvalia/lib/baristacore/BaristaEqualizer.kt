/*
 * Declares equalizer control: preset bank selection, bass boost and custom EQ toggles, and
 * per-band custom filter type, frequency, gain and Q, set singly or grouped per bank. Every get
 * method returns Unit, so the call itself yields no value.
 */
package jp.melvalia.lib.baristacore

interface BaristaEqualizer {
    /**
     * Frequency, gain and q are nullable, so a group may omit any of them.
     */
    data class EQGroup(
            val band: Int,
            val filterType: EQFilterType,
            val frequency: Double?,
            val gain: Double?,
            val q: Double?
    )

    enum class EQFilterType(val value: Int) {
        BYPASS(0),
        LPF1(1),
        HPF1(2),
        APF1(3),
        LS1(4),
        HS1(5),
        TILT1(6),
        LPF2(7),
        HPF2(8),
        APF2(9),
        LS2(10),
        HS2(11),
        TILT2(12),
        PEQ(13);

        companion object {
            /**
             * Scans constants in declaration order and returns the first matching value; an
             * unmatched code falls back to BYPASS, so from(14) or from(-1) yields BYPASS.
             */
            fun from(value: Int): EQFilterType {
                values().forEach {
                    if (it.value == value) {
                        return it
                    }
                }
                return BYPASS
            }
        }
    }

    // Basic preset EQ
    fun setCurrentEQ(bank: Int)
    fun getCurrentEQ()

    // Bass boost
    fun setBassBoostState(enable: Boolean)
    fun getBassBoostState()

    // Custom EQ
    /**
     * param : enable
     * true : Custom EQ是有効化されている
     * false : Custom EQは無効化されている
     */
    fun setCustomEQState(enable: Boolean)
    fun getCustomEQState()

    fun setCustomEQFilter(type: EQFilterType, bank: Int, band: Int)

    // Get
    fun getCustomEQParams(bank: Int, band: Int)

    // Get band frequency
    fun getCustomEQFreq(bank: Int, band: Int)

    fun setCustomEQPreGain(value: Double, bank: Int)

    fun setCustomEQGain(value: Double, bank: Int, band: Int)

    fun setCustomEQFreq(value: Double, bank: Int, band: Int)

    fun setCustomEQQ(value: Double, bank: Int, band: Int)

    fun setCustomEQGroupParams(bank: Int, groups: Array<EQGroup>)
}
