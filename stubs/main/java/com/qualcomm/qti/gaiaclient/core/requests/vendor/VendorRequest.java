/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * requests that have a vendor extension send a command or an acknowledgement.
 */
package com.qualcomm.qti.gaiaclient.core.requests.vendor;

import android.content.Context;

import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.gaia.vendor.VendorEx;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;
import com.qualcomm.qti.gaiaclient.core.requests.core.RequestListener;

public final class VendorRequest {
    private VendorRequest() {
    }

    public static Request<Void, Void, Reason> createCommand(VendorEx vendor, int commandId,
            byte[] payload, RequestListener<Void, Void, Reason> listener) {
        return new Request<Void, Void, Reason>(listener) {
            @Override
            public void run(Context context) {
                vendor.sendCommand(commandId, payload);
                onComplete(null);
            }
        };
    }

    public static Request<Void, Void, Reason> createAcknowledgement(VendorEx vendor, int commandId,
            boolean handled, RequestListener<Void, Void, Reason> listener) {
        return new Request<Void, Void, Reason>(listener) {
            @Override
            public void run(Context context) {
                vendor.sendAcknowledgement(commandId, handled);
                onComplete(null);
            }
        };
    }
}
