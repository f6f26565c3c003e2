/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * reads one equalizer parameter.
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;
import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.EqualizerPlugin.EQParamSet;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;
import java.util.Collections;

public class GetEQParamRequest extends Request<Void, Void, Void> {
    private final EQParamSet param;

    public GetEQParamRequest(EQParamSet param) {
        super(null);
        this.param = param;
    }

    public EQParamSet getParam() {
        return param;
    }

    @Override
    public void run(Context context) {
        GaiaManager manager = GaiaClientService.getGaiaManager();
        if (manager != null) {
            manager.getEqualizerPlugin().fetchParameters(Collections.singletonList(param), false);
        }
    }
}
