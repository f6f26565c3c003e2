/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * closes the open link.
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;
import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.bluetooth.ConnectionManager;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;

public class DisconnectionRequest extends Request<Void, Void, Void> {
    public DisconnectionRequest() {
        super(null);
    }

    @Override
    public void run(Context context) {
        ConnectionManager manager = GaiaClientService.getConnectionManager();
        if (manager != null) {
            manager.disconnect();
        }
    }
}
