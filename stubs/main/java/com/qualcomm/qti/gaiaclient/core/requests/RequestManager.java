/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * runs each request later on the main thread, in the order they were given.
 */
package com.qualcomm.qti.gaiaclient.core.requests;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qualcomm.qti.gaiaclient.core.requests.core.Request;

public class RequestManager {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void execute(Context context, Request<?, ?, ?> request) {
        handler.post(() -> request.run(context));
    }
}
