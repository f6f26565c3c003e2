/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * writes one equalizer parameter.
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;
import android.util.Pair;
import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.EqualizerPlugin.EQParamSet;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;
import java.util.Collections;

public class SetEQParamRequest extends Request<Void, Void, Void> {
    private final EQParamSet param;
    private final double value;

    public SetEQParamRequest(EQParamSet param, double value) {
        super(null);
        this.param = param;
        this.value = value;
    }

    public EQParamSet getParam() {
        return param;
    }

    public double getValue() {
        return value;
    }

    @Override
    public void run(Context context) {
        GaiaManager manager = GaiaClientService.getGaiaManager();
        if (manager != null) {
            manager.getEqualizerPlugin().setParameters(Collections.singletonList(new Pair<>(param, value)), false);
        }
    }
}
