/*
 * Receives session callbacks from the BaristaZeeny library and mostly only logs them. Only the
 * voice id result is forwarded, into ComponentRegistry.deviceInfo.
 */
package app.device.listeners

import android.util.Log
import app.device.ComponentRegistry
import jp.melvalia.lib.baristazeeny.BaristaZeeny
import jp.melvalia.lib.baristazeeny.BaristaZeenyListener

class DeviceVendorListener : BaristaZeenyListener() {
    override fun didAcceptAVRCPDisabled(result: BaristaZeeny.Result) {
        Log.d("VendorListener", "didAcceptAVRCPDisabled")
    }

    override fun didAcceptVoiceAssistantDisabled(result: BaristaZeeny.Result) {
        Log.d("VendorListener", "didAcceptVoiceAssistantDisabled")
    }

    override fun didActivateVoiceAssistant(result: BaristaZeeny.Result) {
        Log.d("VendorListener", "didActivateVoiceAssistant")
    }

    override fun didGetVoiceId(result: BaristaZeeny.Result, voiceId: String?) {
        Log.d("VendorListener", "didGetVoiceId")
        // A null id is published as an empty string, so subscribers always get a non-null value
        // and an earlier id is cleared.
        if (voiceId != null) {
            Log.d("VendorListener", "voiceid: $voiceId")
            ComponentRegistry.deviceInfo.voiceId.update(voiceId)
        } else {
            ComponentRegistry.deviceInfo.voiceId.update("")
        }
    }

    override fun didReceiveKeepAlive() {
        Log.d("VendorListener", "didReceiveKeepAlive")
    }

    override fun didSessionStart(result: BaristaZeeny.Result, welcomeBack: Boolean?) {
        // welcomeBack is nullable and is only logged.
        Log.d("VendorListener", "didSessionStart welcomeBack?: $welcomeBack")
    }
}
