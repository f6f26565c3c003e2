/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * opens the link again to the last device.
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;
import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.bluetooth.ConnectionManager;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;

public class ReconnectionRequest extends Request<Void, Void, Void> {
    public ReconnectionRequest() {
        super(null);
    }

    @Override
    public void run(Context context) {
        ConnectionManager manager = GaiaClientService.getConnectionManager();
        if (manager != null) {
            manager.reconnect(null);
        }
    }
}
