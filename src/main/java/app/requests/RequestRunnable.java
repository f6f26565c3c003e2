/*
 * Wraps a Request and an argument so that one of three static Request entry points can run later
 * on any executor or handler. The kind code is fixed at construction and chooses which entry point
 * runs.
 */
package app.requests;

import com.qualcomm.qti.gaiaclient.core.requests.core.Request;

public final class RequestRunnable implements Runnable {
    public final int kind;
    public final Request request;
    public final Object argument;

    public RequestRunnable(Request request, Object obj, int i) {
        this.kind = i;
        this.request = request;
        this.argument = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 calls c and kind 1 calls a. Every other value, negative ones included, falls
        // through to b.
        switch (this.kind) {
            case 0:
                Request.c(this.request, this.argument);
                return;
            case 1:
                Request.a(this.request, this.argument);
                return;
            default:
                Request.b(this.request, this.argument);
                return;
        }
    }
}
