/*
 * Callbacks for upgrade events: errors with mapped and raw codes, abort, finish, confirmation
 * requests, progress with remaining time, and state changes.
 */
package jp.melvalia.lib.baristacore

interface BaristaUpgradeListener {

    fun onUpgradeError(error: BaristaUpgrade.Error, rawCode: Int)

    fun onUpgradeAborted()

    fun onUpgradeFinish()

    fun onUpgradeRequestConfirmation(confirmationType: BaristaUpgrade.Confirmation)

    fun onUpgradeProgress(percentage: Float, remainingTime: Int)

    fun onUpgradeStepHasChanged(point: BaristaUpgrade.State)

}
