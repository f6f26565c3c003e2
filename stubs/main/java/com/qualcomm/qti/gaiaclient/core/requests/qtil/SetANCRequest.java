/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * sets one noise-control value: ANC_STATE (ANCState), ANC_MODE (Integer) or LEAKTHROUGH_GAIN (Gain).
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;
import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.data.ANCInfo;
import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;
import com.qualcomm.qti.gaiaclient.core.requests.core.RequestListener;

public class SetANCRequest extends Request<Void, Void, Reason> {
    private final ANCInfo info;
    private final Object value;

    public SetANCRequest(RequestListener<Void, Void, Reason> listener, ANCInfo info, Object value) {
        super(listener);
        this.info = info;
        this.value = value;
    }

    public ANCInfo getInfo() {
        return info;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public void run(Context context) {
        GaiaManager manager = GaiaClientService.getGaiaManager();
        if (manager != null) {
            manager.getANCPlugin().set(info, value, getListener());
        }
    }
}
