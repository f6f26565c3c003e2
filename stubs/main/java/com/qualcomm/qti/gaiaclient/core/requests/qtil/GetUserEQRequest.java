/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * asks whether the user equalizer is on.
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;
import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.data.EqualizerInfo;
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;

public class GetUserEQRequest extends Request<Void, Void, Void> {
    public GetUserEQRequest() {
        super(null);
    }

    @Override
    public void run(Context context) {
        GaiaManager manager = GaiaClientService.getGaiaManager();
        if (manager != null) {
            manager.getEqualizerPlugin().fetch(EqualizerInfo.USER_EQ_CONTROL_STATE);
        }
    }
}
