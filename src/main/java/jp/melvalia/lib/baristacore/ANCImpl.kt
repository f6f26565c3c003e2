/*
 * Forwards each ANC call to the ancAdapter of the current Gaia connection in ConnectionHolder;
 * with no connection or no adapter the call does nothing and reports no error.
 */
package jp.melvalia.lib.baristacore

import jp.melvalia.lib.baristacore.connections.ConnectionHolder

internal class ANCImpl : BaristaANC {
    override fun fetchAllANCSettings() {
        ConnectionHolder.gaiaConnection?.ancAdapter?.fetchAllANCSettings()
    }

    override fun setANCMode(mode: Int) {
        ConnectionHolder.gaiaConnection?.ancAdapter?.setANCMode(mode)
    }

    override fun setANCState(enabled: Boolean) {
        ConnectionHolder.gaiaConnection?.ancAdapter?.setANCState(enabled)
    }

    override fun setLeakthroughGain(gain: Int) {
        ConnectionHolder.gaiaConnection?.ancAdapter?.setLeakthroughGain(gain)
    }
}
