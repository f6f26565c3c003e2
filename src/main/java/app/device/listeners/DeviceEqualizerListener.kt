/*
 * Forwards equalizer results from the Barista library into ComponentRegistry.equalizer. The
 * current EQ number goes to events, filter parameters go to signals, and completion or rejection
 * is reported on counter as 1 or -1. The active flag ties a didSetCurrentEQ completion to a
 * pending request, so that completion is counted only once.
 */
package app.device.listeners

import android.util.Log
import app.device.ComponentRegistry
import app.device.EqFreqResponse
import jp.melvalia.lib.baristacore.Barista
import jp.melvalia.lib.baristacore.BaristaEqualizer

class DeviceEqualizerListener : Barista.EqualizerListener() {
    companion object {
        private const val TAG = "DeviceEqualizerListener"
    }

    override fun didSetCurrentEQ() {
        Log.d(TAG, "didSetCurrentEQ")
        val equalizer = ComponentRegistry.equalizer
        // A completion counts only while bankChanged is true. Clearing the flag means a repeated
        // callback posts nothing until active is set again.
        if (equalizer.bankChanged) {
            equalizer.status.post(1)
            equalizer.bankChanged = false
        }
    }

    override fun onReceivedCurrentEQ(eqNum: Int) {
        Log.d(TAG, "onReceivedCurrentEQ: $eqNum")
        ComponentRegistry.equalizer.currentBank.onNext(eqNum)
    }

    override fun didSetCustomEQState() {
        Log.d(TAG, "didSetCustomEQState")
    }

    override fun onReceivedCustomEQState(enabled: Boolean) {
        Log.d(TAG, "onReceivedCustomEQState: $enabled")
    }

    override fun onReceivedEQParam(
        eqNum: Int,
        paramType: Int,
        filterNum: Int,
        paramVal: Double,
    ) {
        Log.d(TAG, "onReceivedEQParam: $eqNum, $paramType, $filterNum, $paramVal")
        // Only parameters for filter 1 are forwarded; other filter numbers are logged and dropped.
        if (filterNum == 1) {
            val eqGains = EqFreqResponse(eqNum, paramType, paramVal)
            ComponentRegistry.equalizer.frequencies.onNext(eqGains)
        }
    }

    override fun didSetCustomEQParams() {
        Log.d(TAG, "didSetCustomEQParams")
        // Unlike didSetCurrentEQ, this posts 1 every time, whatever bankChanged holds.
        ComponentRegistry.equalizer.status.post(1)
    }

    override fun onReceivedCustomEQParams(
        eqNum: Int,
        filterStages: Int,
        filterType: BaristaEqualizer.EQFilterType,
        f0: Double,
        gain: Double,
        q: Double,
    ) {
        Log.d(
            TAG,
            "onReceivedCustomEQParams: $eqNum $filterStages $filterType $f0 $gain $q"
        )
    }

    override fun didSetBassBoostState() {
        Log.d(TAG, "didSetBassBoostState")
    }

    override fun onReceivedBassBoostState(enabled: Boolean) {
        Log.d(TAG, "onReceivedBassBoostState: $enabled")
    }

    override fun onRejected() {
        Log.d(TAG, "onRejected")
        // A rejected request posts -1 on the same counter that the success paths post 1 to.
        ComponentRegistry.equalizer.status.post(-1)
    }
}
