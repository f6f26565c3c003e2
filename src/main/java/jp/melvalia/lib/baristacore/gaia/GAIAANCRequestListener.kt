/*
 * Logs the outcome of ANC set requests under GAIAANCAdapter's tag and passes nothing on. The Void
 * values carry no data, and errors are logged without their reason.
 */
package jp.melvalia.lib.baristacore.gaia

import com.qualcomm.qti.gaiaclient.core.data.Reason
import com.qualcomm.qti.gaiaclient.core.requests.core.RequestListener

import jp.melvalia.lib.baristacore.utils.Utils

internal class GAIAANCRequestListener: RequestListener<Void, Void, Reason> {
    override fun onComplete(value: Void?) {
        Utils.LogDebug(GAIAANCAdapter.TAG, "ANCAdapter onComplete")
    }

    override fun onError(error: Reason?) {
        Utils.LogError(GAIAANCAdapter.TAG, "ANCAdapter onError")
    }

    override fun onProgress(value: Void?) {
        Utils.LogDebug(GAIAANCAdapter.TAG, "ANCAdapter onProgress")
    }
}
