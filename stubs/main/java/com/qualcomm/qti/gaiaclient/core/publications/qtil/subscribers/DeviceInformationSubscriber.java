/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * receives device information (GAIA version as Integer, application version as String, product
 * id as Integer) and the errors of reading it.
 */
package com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers;

import com.qualcomm.qti.gaiaclient.core.data.DeviceInfo;
import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.publications.core.Subscriber;

public interface DeviceInformationSubscriber extends Subscriber {
    void onInfo(DeviceInfo info, Object value);

    void onError(DeviceInfo info, Reason reason);
}
