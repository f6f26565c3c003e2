/*
 * Bridges the GAIA client's upgrade requests and upgrade publications to a BaristaUpgradeListener.
 * prepare stores the listener and subscribes the inner subscriber. startUpgrade then resets
 * progress and timing, builds options from the public tuning fields and executes a start request.
 * The subscriber receives chunk sizes, progress and errors, caches the latest progress, and routes
 * END info to the finish or abort callbacks and every other info type to a per-type listener
 * callback. Failures of the start and confirm requests become UpgradeFail values and go through
 * the same error path. release drops pending handler messages and unsubscribes, so prepare must
 * run before startUpgrade for any event to reach the listener.
 */
package jp.melvalia.lib.baristacore.gaia

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper

import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.UpgradeSubscriber
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import com.qualcomm.qti.gaiaclient.core.requests.core.RequestListener
import com.qualcomm.qti.gaiaclient.core.requests.qtil.AbortUpgradeRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.ConfirmUpgradeRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.StartUpgradeRequest
import com.qualcomm.qti.gaiaclient.core.upgrade.data.ChunkSizeType
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpdateOptions
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeErrorStatus
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeFail
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeInfoType
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeProgress
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeState
import com.qualcomm.qti.libraries.upgrade.data.ConfirmationOptions

import jp.melvalia.lib.baristacore.Barista
import jp.melvalia.lib.baristacore.BaristaUpgrade
import jp.melvalia.lib.baristacore.BaristaUpgradeListener
import jp.melvalia.lib.baristacore.utils.Utils

/**
 * This class is an adapter for a GAIA protocol implementation.
 * it converts data from GAIA into a simplified response to Barista.Listener.
 *
 */
class GAIAUpgradeAdapter(
    val context: Context,
    private val requestManager: RequestManager,
    private val publicationManager: PublicationManager
) {
    /**
     * Stays null until prepare runs; every callback checks it, so events that arrive earlier are
     * dropped.
     */
    private var listener: BaristaUpgradeListener? = null
    /**
     * Zero means no upload timing has started yet; the first upload progress sets it and resetData
     * clears it.
     */
    private var timeStartTransfer: Long = 0

    /**
     * Sent as the requested chunk size only when useDefault is false.
     */
    var chunkSize: Int = 250

    // chunk sizes reported by the device
    var availableSize: Int? = null
        private set
    var defaultSize: Int? = null
        private set
    /**
     * Set by startUpgrade to -1 when defaults are used, otherwise to the chunkSize at start, so it
     * can be compared with the device-reported setSize.
     */
    var expectedSize: Int? = null
        private set
    var setSize: Int? = null
        private set

    var isLogged: Boolean = false
    /**
     * When true, the start options carry only isLogged, and chunkSize, isUploadFlushed and
     * isUploadAcknowledged are ignored.
     */
    var useDefault: Boolean = false
    var isUploadFlushed: Boolean = false

    var isUploadAcknowledged = true

    // current progress data
    var progress: UpgradeProgress = UpgradeProgress.state(UpgradeState.INITIALISATION)
    private val handler = Handler(Looper.getMainLooper())
    private val upgradeSubscriber = object : UpgradeSubscriber {

        // Each report overwrites only its matching field; resetData does not clear these, so
        // values from an earlier upgrade remain until replaced.
        override fun onChunkSize(type: ChunkSizeType, size: Int) {
            when (type) {
                ChunkSizeType.SET -> setSize = size
                ChunkSizeType.AVAILABLE -> availableSize = size
                ChunkSizeType.DEFAULT -> defaultSize = size
            }
        }

        override fun onError(error: UpgradeFail) {
            Utils.LogDebug(TAG, "onError: $error")
            resetData() // a failure ends the upgrade: isUpgrading reads false again
            onUpgradeError(error)
        }

        override fun onProgress(progress: UpgradeProgress) {
            Utils.LogDebug(TAG, "onProgress: " + progress.state)
            // Cached before dispatch because onUpgradeProgress reads upload progress from this
            // field rather than from its parameter.
            this@GAIAUpgradeAdapter.progress = progress
            if (progress.type == UpgradeInfoType.END) {
                onUpgradeComplete(progress.state)
            } else {
                onUpgradeProgress(progress)
            }
        }
    }

    /**
     * False only in INITIALISATION, ABORTED or COMPLETE; any other state, including a finished END
     * with another state, counts as upgrading.
     */
    val isUpgrading: Boolean
        get() = !(progress.state === UpgradeState.INITIALISATION
                || progress.state === UpgradeState.ABORTED
                || progress.state === UpgradeState.COMPLETE)

    /**
     * Calculate the remaining time of the upgrade before completed.
     * @param progress the current pct of uploaded data
     * @return remaining time in [ms]
     */
    private fun calcRemainTime(progress: Double): Int {
        // The first call starts the clock, so the first estimate is based on almost no elapsed
        // time and comes out near 0.
        if (timeStartTransfer == 0L)
            timeStartTransfer = System.currentTimeMillis()

        // Remaining equals elapsed times (100 - p) / p; for example 25 percent after 10000 ms
        // gives 75 / 25 * 10000 = 30000 ms. At p = 0 the Double division gives infinity, which
        // toInt turns into Int.MAX_VALUE, or 0 if no time has elapsed (NaN).
        val remainTime =
            ((100 - progress) / progress * (System.currentTimeMillis() - timeStartTransfer)).toInt()
        Utils.LogDebug(
            TAG,
            "RemainTime $remainTime (start: $timeStartTransfer progress: $progress)"
        )
        return remainTime
    }

    fun prepare(listener: Barista.Listener) {
        // A listener of another type throws ClassCastException here, before anything is
        // subscribed.
        this.listener = listener as BaristaUpgradeListener
        publicationManager.subscribe(upgradeSubscriber)
    }

    fun release() {
        // Removes every pending callback and message queued on this main-thread handler before
        // unsubscribing.
        handler.removeCallbacksAndMessages(null)
        publicationManager.unsubscribe(upgradeSubscriber)
    }

    fun abortUpgrade() {
        Utils.LogDebug(TAG, "abortUpgrade")
        requestManager.execute(context, AbortUpgradeRequest())
    }

    fun confirmUpgrade(
        confirmation: BaristaUpgrade.Confirmation,
        option: ConfirmationOptions
    ) {
        Utils.LogDebug(TAG, "confirmUpgrade")
        val request =
            ConfirmUpgradeRequest(confirmation.to(), option, object : RequestListener<Void, Void, Void> {
                override fun onComplete(result: Void?) {
                    // no-op
                }

                override fun onProgress(progress: Void?) {
                    // no-op
                }

                override fun onError(error: Void?) {
                    onUpgradeError(UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR))
                }
            })

        requestManager.execute(context, request)
    }

    fun startUpgrade(fileLocation: Uri) {
        // Reset first so isUpgrading and the remaining-time clock do not carry over from a
        // previous run.
        resetData()
        val options = if (useDefault) {
            UpdateOptions(isLogged)
        } else {
            UpdateOptions(isLogged, isUploadFlushed, isUploadAcknowledged, chunkSize)
        }
        val request =
            StartUpgradeRequest(fileLocation, options, object : RequestListener<Void, Void, Void> {
                override fun onComplete(result: Void?) {
                    // no-op
                }

                override fun onProgress(progress: Void?) {
                    // no-op
                }

                override fun onError(error: Void?) {
                    onUpgradeError(UpgradeFail(UpgradeErrorStatus.GAIA_INITIALISATION_ERROR))
                }
            })
        // Recorded before the request executes, so it is already set when chunk-size reports
        // arrive.
        expectedSize = if (useDefault) -1 else chunkSize
        requestManager.execute(context, request)
    }

    private fun onUpgradeComplete(state: UpgradeState) {
        Utils.LogDebug(TAG, "onUpgradeComplete $state")
        // Only COMPLETE and ABORTED reach the listener; any other END state is only logged.
        if (state === UpgradeState.COMPLETE) {
            if (listener != null) {
                listener!!.onUpgradeFinish()
            }
        } else if (state === UpgradeState.ABORTED) {
            if (listener != null) {
                listener!!.onUpgradeAborted()
            }
        }
    }

    private fun onUpgradeError(upgradeFail: UpgradeFail) {
        Utils.LogDebug(TAG, "onUpgradeError " + upgradeFail.message)
        // Maps the library error type to Barista's error enum and passes the raw error code
        // alongside it.
        val error = BaristaUpgrade.Error.from(upgradeFail.errorType)
        val code = upgradeFail.errorCode
        if (listener != null) {
            listener!!.onUpgradeError(error, code)
        }
    }

    private fun onUpgradeProgress(upgradeProgress: UpgradeProgress) {
        when (upgradeProgress.type) {
            UpgradeInfoType.CONFIRMATION -> {
                if (listener != null) {
                    val confirmation = upgradeProgress.confirmation
                    listener!!.onUpgradeRequestConfirmation(BaristaUpgrade.Confirmation.from(confirmation))
                }
            }
            UpgradeInfoType.STATE -> {
                if (listener != null) {
                    val state = upgradeProgress.state
                    listener!!.onUpgradeStepHasChanged(BaristaUpgrade.State.from(state))
                }
            }
            UpgradeInfoType.UPLOAD_PROGRESS -> {
                // Uses the cached field, which onProgress has just set to this same
                // upgradeProgress.
                val remainTime = calcRemainTime(progress.uploadProgress)
                if (listener != null) {
                    listener!!.onUpgradeProgress(progress.uploadProgress.toFloat(), remainTime)
                }
            }
            UpgradeInfoType.END -> {
                //no-op
            }
            null -> {
                //no-op
            }
        }
    }

    private fun resetData() {
        // Leaves the chunk-size fields and the option flags untouched.
        progress = UpgradeProgress.state(UpgradeState.INITIALISATION)
        timeStartTransfer = 0
    }

    companion object {
        private val TAG = GAIAUpgradeAdapter::class.simpleName
    }
}
