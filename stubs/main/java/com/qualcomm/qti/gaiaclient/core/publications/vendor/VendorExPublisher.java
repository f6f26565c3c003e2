/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * publishes vendor responses, notifications and errors to the VendorExSubscribers.
 */
package com.qualcomm.qti.gaiaclient.core.publications.vendor;

import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.publications.core.Publisher;

public class VendorExPublisher extends Publisher<VendorExSubscriber> {
    public VendorExPublisher() {
        super(VendorExSubscriber.class);
    }

    public void publishNotification(int vendorId, int eventId, byte[] payload) {
        publish(subscriber -> subscriber.onNotification(vendorId, eventId, payload));
    }

    public void publishResponse(int vendorId, int commandId, byte[] payload) {
        publish(subscriber -> subscriber.onResponse(vendorId, commandId, payload));
    }

    public void publishError(int vendorId, int commandId, Reason reason) {
        publish(subscriber -> subscriber.onError(vendorId, commandId, reason));
    }

    // Named only by a library leftover (app.vendor.VendorPublishAction); they do nothing.
    public static void c(int vendorId, int id, byte[] payload, VendorExSubscriber subscriber) {
    }

    public static void e(int vendorId, int id, byte[] payload, VendorExSubscriber subscriber) {
    }

    public static void d(int vendorId, int id, com.qualcomm.qti.gaiaclient.core.data.Reason reason,
            VendorExSubscriber subscriber) {
    }
}
