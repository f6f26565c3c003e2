/*
 * Completion listener that, when a task finishes, hands the finished task to one of five static
 * helpers along with two stored objects. The case index picks the helper and so fixes the types
 * that b and c must have. Cases 0 and 1 go to TransactionRunner, and the others go to Flutter
 * plugin handlers.
 */
package com.google.firebase.firestore.core;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.appcheck.FlutterFirebaseAppCheckPlugin;
import io.flutter.plugins.firebase.firestore.streamhandler.TransactionStreamHandler;
import io.flutter.plugins.firebase.functions.FlutterFirebaseFunctionsPlugin;

import kotlin.jvm.functions.Function1;

public final class f implements OnCompleteListener {
    // Selects which call onComplete() makes.
    public final int a;
    public final Object b;
    public final Object c;

    public f(int caseIndex, Object owner, Object payload) {
        this.a = caseIndex;
        this.b = owner;
        this.c = payload;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.a) {
            case 0:
                // c is a second, separately stored Task, distinct from the task whose completion
                // triggered this call.
                TransactionRunner.c((TransactionRunner) this.b, (Task) this.c, task);
                return;
            case 1:
                TransactionRunner.a((TransactionRunner) this.b, (Transaction) this.c, task);
                return;
            case 2:
                FlutterFirebaseAppCheckPlugin.b((FlutterFirebaseAppCheckPlugin) this.b, (MethodChannel.Result) this.c, task);
                return;
            case 3:
                TransactionStreamHandler.d((TransactionStreamHandler) this.b, (EventChannel.EventSink) this.c, task);
                return;
            default:
                // Every index from 4 upward lands here, and the roles flip: b holds the Function1
                // and c holds the plugin, though the plugin is still passed second.
                FlutterFirebaseFunctionsPlugin plugin = (FlutterFirebaseFunctionsPlugin) this.c;
                FlutterFirebaseFunctionsPlugin.a((Function1) this.b, plugin, task);
                return;
        }
    }
}
