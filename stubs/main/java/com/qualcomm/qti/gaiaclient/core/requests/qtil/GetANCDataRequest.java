/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * asks the device for all its noise-control values.
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;
import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;

public class GetANCDataRequest extends Request<Void, Void, Void> {
    public GetANCDataRequest() {
        super(null);
    }

    @Override
    public void run(Context context) {
        GaiaManager manager = GaiaClientService.getGaiaManager();
        if (manager != null) {
            manager.getANCPlugin().fetchAll();
        }
    }
}
