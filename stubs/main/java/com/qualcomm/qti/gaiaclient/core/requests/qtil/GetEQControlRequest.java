/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * asks which equalizer bank is in use.
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;
import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.data.EqualizerInfo;
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;

public class GetEQControlRequest extends Request<Void, Void, Void> {
    public GetEQControlRequest() {
        super(null);
    }

    @Override
    public void run(Context context) {
        GaiaManager manager = GaiaClientService.getGaiaManager();
        if (manager != null) {
            manager.getEqualizerPlugin().fetch(EqualizerInfo.EQ_CONTROL_STATE);
        }
    }
}
