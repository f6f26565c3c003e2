/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * turns the user equalizer on or off.
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;
import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.data.EqualizerInfo;
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;

public class SetUserEQRequest extends Request<Void, Void, Void> {
    private final boolean enabled;

    public SetUserEQRequest(boolean enabled) {
        super(null);
        this.enabled = enabled;
    }

    @Override
    public void run(Context context) {
        GaiaManager manager = GaiaClientService.getGaiaManager();
        if (manager != null) {
            manager.getEqualizerPlugin().set(EqualizerInfo.USER_EQ_CONTROL_STATE, enabled ? 1 : 0);
        }
    }
}
