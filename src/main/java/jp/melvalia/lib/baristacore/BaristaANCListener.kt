/*
 * Callbacks reporting the outcome of ANC requests: the applied state, mode or leak-through gain,
 * or a rejection.
 */
package jp.melvalia.lib.baristacore

import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ANCState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.Gain

interface BaristaANCListener {
    fun onSetANCStateCompleteListener(ancState: ANCState)
    fun onSetANCModeCompleteListener(mode: Int)
    fun onSetLeakthroughGainCompleteListener(gain: Gain)
    fun onRejected()
}
