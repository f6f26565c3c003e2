/*
 * Noise-control operations behind Barista.anc: read every setting, and set the mode, the on/off
 * state and the leak-through gain. Results reach the BaristaANCListener.
 */
package jp.melvalia.lib.baristacore

interface BaristaANC {
    fun fetchAllANCSettings()
    fun setANCMode(mode: Int)
    fun setANCState(enabled: Boolean)
    fun setLeakthroughGain(gain: Int)
}
