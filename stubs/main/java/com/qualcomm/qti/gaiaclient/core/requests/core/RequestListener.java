/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * told how a request ends: its result, its progress or its error.
 */
package com.qualcomm.qti.gaiaclient.core.requests.core;

public interface RequestListener<R, P, E> {
    void onComplete(R result);

    void onProgress(P progress);

    void onError(E error);
}
