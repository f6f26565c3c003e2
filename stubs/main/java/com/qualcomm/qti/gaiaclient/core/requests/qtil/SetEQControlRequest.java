/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * selects the equalizer bank in use.
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;
import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.data.EqualizerInfo;
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;

public class SetEQControlRequest extends Request<Void, Void, Void> {
    private final int bank;

    public SetEQControlRequest(int bank) {
        super(null);
        this.bank = bank;
    }

    public int getBank() {
        return bank;
    }

    @Override
    public void run(Context context) {
        GaiaManager manager = GaiaClientService.getGaiaManager();
        if (manager != null) {
            manager.getEqualizerPlugin().set(EqualizerInfo.EQ_CONTROL_STATE, bank);
        }
    }
}
