/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * aborts the running firmware upgrade.
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;
import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;

public class AbortUpgradeRequest extends Request<Void, Void, Void> {
    public AbortUpgradeRequest() {
        super(null);
    }

    @Override
    public void run(Context context) {
        GaiaManager manager = GaiaClientService.getGaiaManager();
        if (manager != null) {
            manager.getUpgradePlugin().abort();
        }
    }
}
