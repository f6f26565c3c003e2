/*
 * Wraps an Executor so that execute() hands each runnable, together with the wrapped executor and
 * a stored payload, to a MoreExecutors helper; index 0 treats the payload as an AbstractFuture and
 * every other index treats it as a Supplier.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

import java.util.concurrent.Executor;

public final class n_2 implements Executor {
    // Selects which call execute() makes.
    public final int a;
    public final Executor b;
    public final Object c;

    public n_2(Executor executor, Object payload, int caseIndex) {
        this.a = caseIndex;
        this.b = executor;
        this.c = payload;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (a) {
            case 0:
                MoreExecutors.a(this.b, (AbstractFuture) this.c, runnable);
                return;
            default:
                MoreExecutors.b(this.b, (Supplier) this.c, runnable);
                return;
        }
    }
}
