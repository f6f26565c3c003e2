/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * answers a confirmation that the upgrade asked for. The listener hears onError when the running
 * upgrade did not ask for it, else onComplete.
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;
import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaManager;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;
import com.qualcomm.qti.gaiaclient.core.requests.core.RequestListener;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeConfirmation;
import com.qualcomm.qti.libraries.upgrade.data.ConfirmationOptions;

public class ConfirmUpgradeRequest extends Request<Void, Void, Void> {
    private final UpgradeConfirmation confirmation;
    private final ConfirmationOptions option;

    public ConfirmUpgradeRequest(UpgradeConfirmation confirmation, ConfirmationOptions option,
                                 RequestListener<Void, Void, Void> listener) {
        super(listener);
        this.confirmation = confirmation;
        this.option = option;
    }

    public UpgradeConfirmation getConfirmation() {
        return confirmation;
    }

    public ConfirmationOptions getOption() {
        return option;
    }

    @Override
    public void run(Context context) {
        GaiaManager manager = GaiaClientService.getGaiaManager();
        if (manager != null && manager.getUpgradePlugin().confirm(confirmation, option)) {
            onComplete(null);
        } else {
            onError(null);
        }
    }
}
