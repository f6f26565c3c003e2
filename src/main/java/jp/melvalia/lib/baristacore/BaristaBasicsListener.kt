/*
 * Callbacks delivering device basics: battery level and charge events, charger connection, user
 * actions, application version and product ID.
 */
package jp.melvalia.lib.baristacore

interface BaristaBasicsListener {
    fun onBatteryCharged()
    fun onChargerConnection(connected: Boolean)
    fun onGetApplicationVersion(version: String)
    fun onGetProductId(productId: Int)
    fun onUserActionNotification(actionId: Int)
    fun onGetCurrentBatteryLevel(level: Int)
    fun onBatteryLevelUpdate(level: Int)
}
