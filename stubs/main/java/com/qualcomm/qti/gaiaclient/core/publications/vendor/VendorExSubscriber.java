/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * receives the responses, notifications and errors of vendor extensions.
 */
package com.qualcomm.qti.gaiaclient.core.publications.vendor;

import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.publications.core.Subscriber;

public interface VendorExSubscriber extends Subscriber {
    void onResponse(int vendorId, int commandId, byte[] payload);

    void onNotification(int vendorId, int eventId, byte[] payload);

    void onError(int vendorId, int commandId, Reason reason);
}
