/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * selects the equalizer bank in use.
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;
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
    }
}
