/*
 * Relays every firmware-upgrade callback from the Barista library into the streams held in
 * ComponentRegistry.upgrade, so that subscribers follow the upgrade state. Abort and finish
 * both reset progress to zero. Finish returns the state to NONE, while an error keeps the last
 * progress value.
 */
package app.device.listeners

import android.util.Log
import app.device.ComponentRegistry
import jp.melvalia.lib.baristacore.Barista
import jp.melvalia.lib.baristacore.BaristaUpgrade

class DeviceUpgradeListener : Barista.UpgradeListener() {
    override fun onUpgradeAborted() {
        Log.d("UpgradeStateListener", "onUpgradeAbort")
        val events = ComponentRegistry.upgrade
        events.aborted.onNext(Unit)
        events.upgradeStateValue.update(BaristaUpgrade.State.ABORTED)
        // Progress is reset to (0.0, 0) so a later upgrade does not start from stale values.
        events.progress.update(Pair(0.0f, 0))
    }

    override fun onUpgradeError(error: BaristaUpgrade.Error, code: Int) {
        Log.d("UpgradeStateListener", "onUpgradeError $error")
        val events = ComponentRegistry.upgrade
        events.errors.onNext(Pair(error, code))
        events.upgradeStateValue.update(BaristaUpgrade.State.ERROR)
    }

    override fun onUpgradeFinish() {
        val events = ComponentRegistry.upgrade
        events.finished.onNext(Unit)
        // After success the state returns to NONE, not to a finished value.
        events.upgradeStateValue.update(BaristaUpgrade.State.NONE)
        events.progress.update(Pair(0.0f, 0))
    }

    override fun onUpgradeProgress(progress: Float, totalBytes: Int) {
        val s = java.lang.String.format("onUpgradeProgress %02f%%(%d)", progress, totalBytes)
        Log.d("UpgradeStateListener", s)
        // The pair carries the reported progress and the total byte count unchanged.
        ComponentRegistry.upgrade.progress.update(Pair(progress, totalBytes))
    }

    override fun onUpgradeRequestConfirmation(confirmationType: BaristaUpgrade.Confirmation) {
        Log.d("UpgradeStateListener", "onUpgradeRequestConfirmation $confirmationType")
        ComponentRegistry.upgrade.confirmations.onNext(confirmationType)
        // The confirmation is published and then accepted at once, so the upgrade never waits for
        // a user reply.
        Barista.upgrade.confirm(confirmationType)
    }

    override fun onUpgradeStepHasChanged(point: BaristaUpgrade.State) {
        Log.d("UpgradeStateListener", "onUpgradeStepHasChanged $point")
        ComponentRegistry.upgrade.upgradeStateValue.update(point)
    }
}
