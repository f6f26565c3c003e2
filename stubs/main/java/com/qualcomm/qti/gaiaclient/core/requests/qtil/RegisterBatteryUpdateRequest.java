/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * registers for battery-level notifications outside a range of levels, or cancels them.
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;
import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.BasicPlugin;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;

public class RegisterBatteryUpdateRequest extends Request<Void, Void, Void> {
    private final boolean register;
    private int low = 0;
    private int high = 100;

    public RegisterBatteryUpdateRequest(boolean register) {
        super(null);
        this.register = register;
    }

    /** Levels are kept within 0 to 100. */
    public void setThreshold(int low, int high) {
        this.low = Math.max(0, Math.min(100, low));
        this.high = Math.max(0, Math.min(100, high));
    }

    @Override
    public void run(Context context) {
        GaiaManager manager = GaiaClientService.getGaiaManager();
        if (manager != null) {
            manager.getBasicPlugin().setNotification(BasicPlugin.EVENT_BATTERY_LEVEL, register,
                    (byte) low, (byte) high);
        }
    }
}
