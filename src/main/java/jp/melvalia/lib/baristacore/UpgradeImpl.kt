/*
 * Implements BaristaUpgrade by forwarding to the upgradeAdapter of
 * ConnectionHolder.gaiaConnection. Without a connection or an adapter, every call does nothing and
 * isUpgrading reads false.
 */
package jp.melvalia.lib.baristacore

import android.net.Uri

import com.qualcomm.qti.libraries.upgrade.data.ConfirmationOptions

import java.io.File

import jp.melvalia.lib.baristacore.connections.ConnectionHolder

class UpgradeImpl : BaristaUpgrade {

    override fun confirm(confirmation: BaristaUpgrade.Confirmation) {
        // The option sent is always ConfirmationOptions.CONFIRM; only the confirmation type
        // varies.
        ConnectionHolder.gaiaConnection?.upgradeAdapter?.confirmUpgrade(confirmation, ConfirmationOptions.CONFIRM)
    }

    override fun start(file: File) {
        // The file is handed over as a file-scheme Uri built by Uri.fromFile.
        ConnectionHolder.gaiaConnection?.upgradeAdapter?.startUpgrade(Uri.fromFile(file))
    }

    override fun abort() {
        ConnectionHolder.gaiaConnection?.upgradeAdapter?.abortUpgrade()
    }

    override val isUpgrading: Boolean
        get() {
            return ConnectionHolder.gaiaConnection?.upgradeAdapter?.isUpgrading ?: false
        }

}
