/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * writes several equalizer parameters at once.
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;
import android.util.Pair;
import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.EqualizerPlugin.EQParamSet;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;
import java.util.List;

public class SetEQGroupParamRequest extends Request<Void, Void, Void> {
    private final List<Pair<EQParamSet, Double>> params;

    public SetEQGroupParamRequest(List<Pair<EQParamSet, Double>> params) {
        super(null);
        this.params = params;
    }

    public List<Pair<EQParamSet, Double>> getParams() {
        return params;
    }

    @Override
    public void run(Context context) {
        GaiaManager manager = GaiaClientService.getGaiaManager();
        if (manager != null) {
            manager.getEqualizerPlugin().setParameters(params, true);
        }
    }
}
