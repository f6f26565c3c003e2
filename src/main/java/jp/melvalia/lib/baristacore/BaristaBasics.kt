/*
 * Requests for the connected device's basics: subscribing to user actions, charger and battery
 * events, and querying battery level and application version.
 */
package jp.melvalia.lib.baristacore

interface BaristaBasics {
    fun subscribeUserActions()
    fun subscribeChargerConnection()
    fun unsubscribeChargerConnection()
    fun unsubscribeUserActions()
    fun fetchCurrentBatteryLevel()
    fun subscribeBatteryLevel()
    fun unsubscribeBatteryUpdate()
    fun subscribeBatteryCharged()
    fun unsubscribeBatteryCharged()
    fun fetchAppVersion()
}
