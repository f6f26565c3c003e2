/*
 * Implements BaristaBasics by forwarding each call to the basicAdapter of
 * ConnectionHolder.gaiaConnection. Every call goes through safe calls, so with no connection or no
 * adapter it does nothing and reports nothing. None of these methods returns a value, so the
 * fetched app version or battery level is not handed back here. Subscriptions come in register and
 * cancel pairs for battery updates, battery charged, charger connection and user actions.
 */
package jp.melvalia.lib.baristacore

import jp.melvalia.lib.baristacore.connections.ConnectionHolder

class BasicsImpl : BaristaBasics {

    override fun fetchAppVersion() {
        ConnectionHolder.gaiaConnection?.basicAdapter?.fetchAppVersion()
    }

    override fun fetchCurrentBatteryLevel() {
        ConnectionHolder.gaiaConnection?.basicAdapter?.getCurrentBattery()
    }

    override fun subscribeBatteryLevel() {
        ConnectionHolder.gaiaConnection?.basicAdapter?.registerBatteryUpdateNotification()
    }

    override fun unsubscribeBatteryUpdate() {
        ConnectionHolder.gaiaConnection?.basicAdapter?.cancelBatteryUpdateNotification()
    }

    override fun subscribeBatteryCharged() {
        ConnectionHolder.gaiaConnection?.basicAdapter?.registerBatteryChargedNotification()
    }

    override fun unsubscribeBatteryCharged() {
        ConnectionHolder.gaiaConnection?.basicAdapter?.cancelBatteryChargedNotification()
    }

    override fun subscribeChargerConnection() {
        ConnectionHolder.gaiaConnection?.basicAdapter?.registerChargerConnectionNotification()
    }

    override fun unsubscribeChargerConnection() {
        ConnectionHolder.gaiaConnection?.basicAdapter?.cancelChargerConnectionNotification()
    }

    override fun subscribeUserActions() {
        ConnectionHolder.gaiaConnection?.basicAdapter?.registerUserActionNotification()
    }

    override fun unsubscribeUserActions() {
        ConnectionHolder.gaiaConnection?.basicAdapter?.cancelUserActionNotification()
    }

}
