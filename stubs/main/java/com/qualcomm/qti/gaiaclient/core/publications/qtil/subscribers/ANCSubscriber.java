/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * receives noise-control values (ANC_STATE as ANCState, ANC_MODE as Integer, LEAKTHROUGH_GAIN as
 * Gain) and errors.
 */
package com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers;

import com.qualcomm.qti.gaiaclient.core.data.ANCInfo;
import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.publications.core.Subscriber;

public abstract class ANCSubscriber implements Subscriber {
    public abstract void onANCInfo(ANCInfo info, Object value);

    public abstract void onANCError(ANCInfo info, Reason reason);
}
