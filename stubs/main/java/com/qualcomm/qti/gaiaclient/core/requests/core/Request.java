/*
 * Stand-in for the GAIA client library (not served by any registry), written from its callers:
 * one piece of work that the RequestManager runs on the main thread, with an optional listener.
 */
package com.qualcomm.qti.gaiaclient.core.requests.core;

import android.content.Context;

public abstract class Request<R, P, E> {
    private final RequestListener<R, P, E> listener;

    protected Request(RequestListener<R, P, E> listener) {
        this.listener = listener;
    }

    public abstract void run(Context context);

    protected RequestListener<R, P, E> getListener() {
        return listener;
    }

    protected void onComplete(R result) {
        if (listener != null) {
            listener.onComplete(result);
        }
    }

    protected void onError(E error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    // Named only by a library leftover (app.requests.RequestRunnable); they do nothing.
    public static void a(Request request, Object argument) {
    }

    public static void b(Request request, Object argument) {
    }

    public static void c(Request request, Object argument) {
    }
}
