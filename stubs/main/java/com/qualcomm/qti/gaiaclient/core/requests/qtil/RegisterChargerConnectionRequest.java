/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * registers for, or cancels, the charger-connection notifications.
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;
import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.BasicPlugin;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;

public class RegisterChargerConnectionRequest extends Request<Void, Void, Void> {
    private final boolean register;

    public RegisterChargerConnectionRequest(boolean register) {
        super(null);
        this.register = register;
    }

    @Override
    public void run(Context context) {
        GaiaManager manager = GaiaClientService.getGaiaManager();
        if (manager != null) {
            manager.getBasicPlugin().setNotification(BasicPlugin.EVENT_CHARGER_CONNECTION, register);
        }
    }
}
