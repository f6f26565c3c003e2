/*
 * Receives ANC command completions from the Barista library and copies each confirmed value into
 * the matching value under ComponentRegistry.noiseControl, so anything reading that state sees what
 * the device reported.
 */
package app.device.listeners

import android.util.Log
import app.device.ComponentRegistry
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.ANCState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.Gain
import jp.melvalia.lib.baristacore.Barista

class DeviceAncListener : Barista.ANCListener() {
    companion object {
        private const val TAG = "DeviceANCListener"
    }

    /**
     * Any state other than ANCState.ENABLE is stored as false.
     */
    override fun onSetANCStateCompleteListener(state: ANCState) {
        Log.d(TAG, "onSetANCStateCompleteListener$state")
        ComponentRegistry.noiseControl.enabled.update(state == ANCState.ENABLE)
    }

    override fun onSetANCModeCompleteListener(ancModeIndex: Int) {
        Log.d(TAG, "onSetANCModeCompleteListener$ancModeIndex")
        ComponentRegistry.noiseControl.mode.update(ancModeIndex)
    }

    /**
     * Only the gain's value is stored, not the Gain object.
     */
    override fun onSetLeakthroughGainCompleteListener(gain: Gain) {
        Log.d(TAG, "onSetLeakthroughGainCompleteListener$gain")
        ComponentRegistry.noiseControl.leakthroughGain.update(gain.value)
    }

    /**
     * A rejected command leaves every stored ANC value unchanged.
     */
    override fun onRejected() {
    }

}
