/*
 * Handles basic device notifications from the Barista library: button user actions, the product
 * ID, charger and battery events, and the application version string. A button ID is turned into a
 * UserAction, then looked up in UserActionSwitchMap to get a ButtonAction, and only ESCAPE is
 * passed on to StateStore.buttonEvents. The product ID and a well-formed version are posted to
 * ComponentRegistry.deviceInfo, while the charger and battery callbacks only log.
 */
package app.device.listeners

import android.util.Log
import app.device.ButtonAction
import app.device.ComponentRegistry
import app.device.FirmwareVersion
import app.device.StateStore
import app.device.UserAction
import app.device.UserActionSwitchMap
import jp.melvalia.lib.baristacore.Barista

class DeviceBasicListener : Barista.BasicsListener() {
    companion object {
        private const val TAG = "DeviceBasicListener"
    }

    override fun onUserActionNotification(userActionId: Int) {
        Log.d(TAG, "onUserActionNotification: $userActionId")
        Log.d("DeviceCommandManager", "userActionId: 0x${userActionId.toString(16)}")

        // IDs outside this list become null, which gives index -1 below and ends the method with
        // no event; for example 0x6012 becomes GAIA_NAIN_USER_CLICK_DOUBLE.
        val userAction = when (userActionId) {
            0x6002 -> UserAction.GAIA_NAIN_USER_HELD
            0x6003 -> UserAction.GAIA_NAIN_USER_RELEASE
            0x6011 -> UserAction.GAIA_NAIN_USER_CLICK_SINGLE
            0x6012 -> UserAction.GAIA_NAIN_USER_CLICK_DOUBLE
            0x6013 -> UserAction.GAIA_NAIN_USER_CLICK_TRIPLE
            0x6021 -> UserAction.GAIA_NAIN_USER_PRESS_SHORT
            0x6022 -> UserAction.GAIA_NAIN_USER_PRESS_LONG
            0x6023 -> UserAction.GAIA_NAIN_USER_PRESS_VLONG
            0x6024 -> UserAction.GAIA_NAIN_USER_PRESS_VVLONG
            0x6031 -> UserAction.GAIA_NAIN_USER_HELD_LONG
            0x6032 -> UserAction.GAIA_NAIN_USER_HELD_VLONG
            0x6033 -> UserAction.GAIA_NAIN_USER_HELD_VVLONG
            else -> null
        }
        Log.d("DeviceCommandManager", "userAction: $userAction")

        // Index into the compiler-generated switch table for UserAction
        val actionIndex =
            if (userAction == null) -1
            else UserActionSwitchMap.`$SwitchMap$app$device$UserAction`[userAction.ordinal]
        // The table is indexed by the action's ordinal; any index other than 1 to 4, including the
        // -1 for an unknown ID, returns early.
        val buttonAction = when (actionIndex) {
            1 -> ButtonAction.ESCAPE
            2 -> ButtonAction.HOLD
            3 -> ButtonAction.RELEASE
            4 -> ButtonAction.PLAYPAUSE
            else -> return
        }
        // Of the four possible results, only ESCAPE is emitted; the others end the method without
        // an event.
        if (buttonAction == ButtonAction.ESCAPE) {
            StateStore.buttonEvents.onNext(buttonAction)
        }
    }

    override fun onGetProductId(pid: Int) {
        Log.d(TAG, "onGetProductId: $pid")
        ComponentRegistry.deviceInfo.productId.post(pid)
    }

    /**
     * The charger and battery callbacks only log and update no state.
     */
    override fun onChargerConnection(chargerConnected: Boolean) {
        Log.d(TAG, "onChargerConnection: $chargerConnected")
    }

    override fun onBatteryCharged() {
        Log.d(TAG, "onBatteryCharged")
    }

    override fun onBatteryLevelUpdate(batteryLevel: Int) {
        Log.d(TAG, "onBatteryLevelUpdate: $batteryLevel")
    }

    override fun onGetCurrentBatteryLevel(batteryLevel: Int) {
        Log.d(TAG, "onGetCurrentBatteryLevel: $batteryLevel")
    }

    override fun onGetApplicationVersion(version: String) {
        Log.d(TAG, "onGetApplicationVersion: $version")
        val parts = version.split(".")
        val firmwareVersion =
            if (
                parts.size == 3 &&
                (parts[0].toIntOrNull() != null) &&
                (parts[1].toIntOrNull() != null) &&
                (parts[2].toIntOrNull() != null)
            ) {
                val major = parts[0].toInt()
                val minor = parts[1].toInt()
                val patch = parts[2].toInt()
                FirmwareVersion(major, minor, patch)
            } else null

        if (firmwareVersion != null) {
            Log.d(TAG, "onGetApplicationVersion updata")
            ComponentRegistry.deviceInfo.applicationVersion.post(firmwareVersion)
        }
    }
}
