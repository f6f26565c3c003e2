/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * receives equalizer values, confirmations of changes, and errors.
 */
package com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers;

import com.qualcomm.qti.gaiaclient.core.data.EqualizerInfo;
import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.publications.core.Subscriber;

public interface EqualizerSubscriber extends Subscriber {
    void onEqualizerInfo(EqualizerInfo info, Object value);

    void onEqualizerUpdate(EqualizerInfo info);

    void onEqualizerError(EqualizerInfo info, Reason reason);
}
