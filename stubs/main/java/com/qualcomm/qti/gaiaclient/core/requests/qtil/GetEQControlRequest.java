/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * asks which equalizer bank is in use.
 */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;

public class GetEQControlRequest extends Request<Void, Void, Void> {
    public GetEQControlRequest() {
        super(null);
    }

    @Override
    public void run(Context context) {
    }
}
