/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * receives the battery level (read or notified), the battery-charged and charger-connection
 * events, and the errors of reading or registering them.
 */
package com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers;

import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.publications.core.Subscriber;

public interface BatterySubscriber extends Subscriber {
    void onBatteryLevel(int level);

    void onBatteryCharged();

    void onChargerConnection(boolean connected);

    void onError(Reason reason);
}
