/*
 * Implements BaristaEqualizer by forwarding each call to the equalizerAdapter of
 * ConnectionHolder.gaiaConnection, and does nothing when either is null. The get methods return
 * nothing, so the values they request do not come back from these calls. Setters reorder arguments
 * from value, bank, band to bank, band, value. For example, setCustomEQGain(3.0, 1, 2) becomes
 * setGain(1, 2, 3.0). Some names differ across the two sides: pre-gain goes to setMasterGain, the
 * current EQ to setEQControl, and bass boost to setBassBoostControl.
 */
package jp.melvalia.lib.baristacore

import jp.melvalia.lib.baristacore.connections.ConnectionHolder

class EqualizerImpl : BaristaEqualizer {

    override fun setCustomEQState(enable: Boolean) {
        ConnectionHolder.gaiaConnection?.equalizerAdapter?.setUserEQ(enable)
    }

    override fun getCustomEQState() {
        ConnectionHolder.gaiaConnection?.equalizerAdapter?.getUserEQ()
    }

    override fun setCustomEQGroupParams(bank: Int, groups: Array<BaristaEqualizer.EQGroup>) {
        ConnectionHolder.gaiaConnection?.equalizerAdapter?.setEQGroupParams(bank, groups)
    }

    override fun getCustomEQParams(bank: Int, band: Int) {
        ConnectionHolder.gaiaConnection?.equalizerAdapter?.getEQParams(bank, band)
    }

    override fun getCustomEQFreq(bank: Int, band: Int) {
        ConnectionHolder.gaiaConnection?.equalizerAdapter?.getFrequency(bank, band)
    }

    override fun setCustomEQFreq(value: Double, bank: Int, band: Int) {
        // The value is a Double, so misplacing it fails to compile; bank and band are both Int, so
        // swapping those two still compiles and targets the wrong band.
        ConnectionHolder.gaiaConnection?.equalizerAdapter?.setFrequency(bank, band, value)
    }

    override fun setCustomEQFilter(type: BaristaEqualizer.EQFilterType, bank: Int, band: Int) {
        ConnectionHolder.gaiaConnection?.equalizerAdapter?.setFilterType(bank, band, type)
    }

    override fun setCustomEQGain(value: Double, bank: Int, band: Int) {
        ConnectionHolder.gaiaConnection?.equalizerAdapter?.setGain(bank, band, value)
    }

    override fun setCustomEQQ(value: Double, bank: Int, band: Int) {
        ConnectionHolder.gaiaConnection?.equalizerAdapter?.setQ(bank, band, value)
    }

    override fun setCustomEQPreGain(value: Double, bank: Int) {
        ConnectionHolder.gaiaConnection?.equalizerAdapter?.setMasterGain(bank, value)
    }

    override fun setCurrentEQ(bank: Int) {
        ConnectionHolder.gaiaConnection?.equalizerAdapter?.setEQControl(bank)
    }

    override fun getCurrentEQ() {
        ConnectionHolder.gaiaConnection?.equalizerAdapter?.getEQControl()
    }

    override fun setBassBoostState(enable: Boolean) {
        ConnectionHolder.gaiaConnection?.equalizerAdapter?.setBassBoostControl(enable)
    }

    override fun getBassBoostState() {
        ConnectionHolder.gaiaConnection?.equalizerAdapter?.getBassBoostControl()
    }

}
