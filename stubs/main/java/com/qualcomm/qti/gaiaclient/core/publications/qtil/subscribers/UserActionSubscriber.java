/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * receives the user actions (button events) that the device notifies.
 */
package com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers;

import androidx.annotation.Nullable;

import com.qualcomm.qti.gaiaclient.core.data.Reason;
import com.qualcomm.qti.gaiaclient.core.publications.core.Subscriber;

public abstract class UserActionSubscriber implements Subscriber {
    public abstract void onEvent(@Nullable Integer action);

    public abstract void onError(Reason reason);
}
