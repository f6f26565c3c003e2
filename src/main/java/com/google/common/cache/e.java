/*
 * Packs one of 23 deferred calls into a Runnable. The constructor stores a case index and two
 * arguments, and run() casts the two stored objects to the types that case expects and passes them
 * to one static helper. Nothing is computed here and no field changes after construction, so one
 * instance can be run more than once and makes the same call each time.
 */
package com.google.common.cache;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.firestore.auth.User;
import com.google.firebase.firestore.core.ActivityScope;
import com.google.firebase.firestore.core.FirestoreClient;
import com.qualcomm.qti.gaiaclient.core.bluetooth.analyser.StreamAnalyserListener;
import com.qualcomm.qti.gaiaclient.core.gaia.core.rfcomm.GaiaStreamAnalyser;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.v3.V3QTILPlugin;
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.vendors.QTILV3Vendor;
import com.qualcomm.qti.gaiaclient.core.publications.core.Publisher;
import com.qualcomm.qti.gaiaclient.core.publications.core.Subscriber;

import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPlugin;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin;
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore;
import io.flutter.plugins.firebase.storage.FlutterFirebaseStoragePlugin;
import io.flutter.plugins.webviewflutter.JavaScriptChannel;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.function.Consumer;

import org.apache.tika.embedder.ExternalEmbedder;
import org.apache.tika.parser.external.ExternalParser;
import org.apache.tika.pipes.async.AsyncProcessor;
import org.apache.tika.pipes.pipesiterator.TotalCounter;

public final class e implements Runnable {
    // Selects which call run() makes.
    public final int a;
    /**
     * First argument of the selected call, usually the object the helper acts on; its type depends
     * entirely on a.
     */
    public final Object b;
    /**
     * Second argument of the selected call, cast in run() to whatever type that case needs.
     */
    public final Object c;

    /**
     * The index must match the types of target and argument, since nothing checks them here; a
     * mismatch only shows up as a ClassCastException when run() is called.
     */
    public e(int caseIndex, Object target, Object argument) {
        this.a = caseIndex;
        this.b = target;
        this.c = argument;
    }

    @Override
    public final void run() {
        // Cases 0 to 21 are listed explicitly, and every other value, including 22 and any
        // negative, falls to the default AsyncProcessor call.
        switch (this.a) {
            case 0:
                RemovalListeners.b((RemovalListener) this.b, (RemovalNotification) this.c);
                return;
            case 1:
                DefaultFirebaseAppCheck.a((DefaultFirebaseAppCheck) this.b, (AppCheckToken) this.c);
                return;
            case 2:
                DefaultFirebaseAppCheck.g((DefaultFirebaseAppCheck) this.b, (TaskCompletionSource) this.c);
                return;
            case 3:
                UserMetadata.b((UserMetadata) this.b, (List) this.c);
                return;
            case 4:
                ActivityScope.a((FragmentActivity) this.b, (Runnable) this.c);
                return;
            case 5:
                ActivityScope.b((Activity) this.b, (Runnable) this.c);
                return;
            case 6:
                FirestoreClient.s((FirestoreClient) this.b, (TaskCompletionSource) this.c);
                return;
            case 7:
                FirestoreClient.u((FirestoreClient) this.b, (User) this.c);
                return;
            case 8:
                {
                    // The argument order is swapped here: the list stored in c goes first and the
                    // client stored in b goes second.
                    FirestoreClient client = (FirestoreClient) this.b;
                    FirestoreClient.q((List) this.c, client);
                    return;
                }
            case 9:
                GaiaStreamAnalyser.a((StreamAnalyserListener) this.b, (byte[]) this.c);
                return;
            case 10:
                QTILV3Vendor.b((QTILV3Vendor) this.b, (V3QTILPlugin) this.c);
                return;
            case 11:
                Publisher.a((Consumer) this.b, (Subscriber) this.c);
                return;
            case 12:
                ExternalEmbedder.a((InputStream) this.b, (OutputStream) this.c);
                return;
            case 13:
                FragmentStrictMode.b((FragmentStrictMode.Policy) this.b, (Violation) this.c);
                return;
            case 14:
                FragmentStrictMode.a((String) this.b, (Violation) this.c);
                return;
            case 15:
                FlutterFirebaseAuthPlugin.M((FlutterFirebaseAuthPlugin) this.b, (TaskCompletionSource) this.c);
                return;
            case 16:
                // The order is swapped again: the TaskCompletionSource in c is passed before the
                // String in b.
                FlutterFirebaseCorePlugin.m((TaskCompletionSource) this.c, (String) this.b);
                return;
            case 17:
                FlutterFirebaseFirestorePlugin.G((FlutterFirebaseFirestorePlugin) this.b, (TaskCompletionSource) this.c);
                return;
            case 18:
                // b must be a Boolean here, so a boxed value is stored in b instead of an owner
                // object.
                FlutterFirebaseFirestorePlugin.P((Boolean) this.b, (GeneratedAndroidFirebaseFirestore.Result) this.c);
                return;
            case 19:
                FlutterFirebaseStoragePlugin.u((FlutterFirebaseStoragePlugin) this.b, (TaskCompletionSource) this.c);
                return;
            case 20:
                JavaScriptChannel.a((JavaScriptChannel) this.b, (String) this.c);
                return;
            case 21:
                // b holds a Process, so this case pairs a running process with the stream stored
                // in c.
                ExternalParser.b((Process) this.b, (InputStream) this.c);
                return;
            default:
                // Example: new e(22, processor, counter) and new e(-1, processor, counter) both
                // land here, so for any index outside 0 to 21, b and c must be an AsyncProcessor
                // and a TotalCounter.
                AsyncProcessor.b((AsyncProcessor) this.b, (TotalCounter) this.c);
                return;
        }
    }
}
