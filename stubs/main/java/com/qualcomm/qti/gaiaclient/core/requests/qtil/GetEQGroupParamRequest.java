/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * reads several equalizer parameters at once.
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;
import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.EqualizerPlugin.EQParamSet;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;
import java.util.List;

public class GetEQGroupParamRequest extends Request<Void, Void, Void> {
    private final List<EQParamSet> params;

    public GetEQGroupParamRequest(List<EQParamSet> params) {
        super(null);
        this.params = params;
    }

    public List<EQParamSet> getParams() {
        return params;
    }

    @Override
    public void run(Context context) {
        GaiaManager manager = GaiaClientService.getGaiaManager();
        if (manager != null) {
            manager.getEqualizerPlugin().fetchParameters(params, true);
        }
    }
}
