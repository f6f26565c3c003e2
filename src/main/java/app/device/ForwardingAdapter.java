/*
 * Wraps one target object and an integer kind so a single class can stand in for many
 * single-method callback interfaces. Each interface method casts target to the type it expects and
 * hands it, with the call's own arguments, to a static helper, returning that helper's result
 * unchanged. Where an interface has several helpers, kind picks the branch; the other methods
 * ignore kind. Both fields are final and there is no other state, so the creator must pair each
 * kind with a target of the matching type.
 */
package app.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.view.View;

import androidx.arch.core.util.Function;
import androidx.camera.lifecycle.LifecycleCameraProvider;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.internal.audio.AudioSource;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import leftover.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.work.impl.WorkDatabase;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.debug.internal.DebugAppCheckProvider;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.qualcomm.qti.gaiaclient.core.bluetooth.uuids.UUIDReceiver;
import com.qualcomm.qti.gaiaclient.core.bluetooth.uuids.UuidFetcher;

import app.barista.MainActivityChannelHandler;
import app.callback.ResultCallback;
import app.factory.InstanceFactory;
import app.inject.Component;
import app.inject.ComponentContainer;
import app.observer.ObservableTarget;
import io.flutter.util.ViewUtils;

import java.util.concurrent.CountDownLatch;

public final class ForwardingAdapter implements ObservableTarget, UUIDReceiver.UUIDListener, ViewUtils.ViewVisitor, InstanceFactory, Function, CallbackToFutureAdapter.Resolver, InputConnectionCompat.OnCommitContentListener, SupportSQLiteOpenHelper.Factory, SynchronizationGuard.CriticalSection, AccessibilityViewCommand, CanvasCompat.CanvasOperation, SuccessContinuation, Deferred.DeferredHandler, Continuation {
    /**
     * Kind numbers are shared across all interfaces, and any value a method's switch does not name
     * goes to its default branch; for example, kind 0 reaching execute runs WorkInitializer.a.
     */
    public final int kind;
    /**
     * Each method casts this to a different type, so a target of the wrong type fails with
     * ClassCastException only when the callback fires, not at construction.
     */
    public final Object target;

    public ForwardingAdapter(Object obj, int i6) {
        this.kind = i6;
        this.target = obj;
    }

    /**
     * Ignores kind and the container and always returns the stored target cast to Component, so
     * every request yields the same instance.
     */
    @Override // app.factory.InstanceFactory
    public Object provide(ComponentContainer container) {
        return (Component) this.target;
    }

    @Override // app.observer.ObservableTarget
    public void accept(Object obj) {
        // Only kind 3 casts target to ResultCallback; every other kind, including unlisted ones
        // such as 1 that fall to the default branch, calls invoke on a MainActivityChannelHandler.
        switch (this.kind) {
            case 0:
                ((MainActivityChannelHandler) this.target).invoke(obj);
                return;
            case 2:
                ((MainActivityChannelHandler) this.target).invoke(obj);
                return;
            case 3:
                ((ResultCallback) this.target).invoke(obj);
                return;
            case 4:
                ((MainActivityChannelHandler) this.target).invoke(obj);
                return;
            case 5:
                ((MainActivityChannelHandler) this.target).invoke(obj);
                return;
            case 6:
                ((MainActivityChannelHandler) this.target).invoke(obj);
                return;
            case 7:
                ((MainActivityChannelHandler) this.target).invoke(obj);
                return;
            default:
                ((MainActivityChannelHandler) this.target).invoke(obj);
                return;
        }
    }

    @Override // androidx.arch.core.util.Function
    public Object apply(Object obj) {
        // Kind 12 passes target and the input to LifecycleCameraProvider.Companion.b; any other
        // kind treats target as a ResultCallback for ProcessCameraProvider.Companion.a.
        switch (this.kind) {
            case 12:
                return LifecycleCameraProvider.Companion.b(this.target, obj);
            default:
                return ProcessCameraProvider.Companion.a((ResultCallback) this.target, obj);
        }
    }

    /**
     * Ignores kind and passes the wrapped AudioSource and the completer to AudioSource.a,
     * returning its result to CallbackToFutureAdapter.
     */
    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return AudioSource.a((AudioSource) this.target, completer);
    }

    /**
     * Treats target as a Context and lets WorkDatabase.Companion.a build the open helper from it
     * and the given configuration.
     */
    @Override // androidx.sqlite.db.SupportSQLiteOpenHelper.Factory
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return WorkDatabase.Companion.a((Context) this.target, configuration);
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public Object execute() {
        // The branch's value becomes the critical section's result: kind 17 cleans up the
        // EventStore, 18 loads client metrics, 19 calls Uploader.c, and any other kind casts
        // target to WorkInitializer.
        int i6 = this.kind;
        Object obj = this.target;
        switch (i6) {
            case 17:
                return ((EventStore) obj).cleanUp();
            case 18:
                return ((ClientHealthMetricsStore) obj).loadClientMetrics();
            case 19:
                return Uploader.c((Uploader) obj);
            default:
                return WorkInitializer.a((WorkInitializer) obj);
        }
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public void handle(Provider provider) {
        // Kind 26 routes the Provider to the native component proxy; any other kind passes it to
        // RemoteConfigDeferredProxy.a with target as a CrashlyticsRemoteConfigListener.
        int i6 = this.kind;
        Object obj = this.target;
        switch (i6) {
            case 26:
                CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) obj, provider);
                return;
            default:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) obj, provider);
                return;
        }
    }

    /**
     * Treats target as a View; the boolean from InputConnectionCompat.a tells the input connection
     * whether the committed content was handled.
     */
    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i6, Bundle bundle) {
        return InputConnectionCompat.a((View) this.target, inputContentInfoCompat, i6, bundle);
    }

    @Override // com.qualcomm.qti.gaiaclient.core.bluetooth.uuids.UUIDReceiver.UUIDListener
    public void onUUIDsFound(BluetoothDevice bluetoothDevice, ParcelUuid[] parcelUuidArr) {
        UuidFetcher.a((UuidFetcher) this.target, bluetoothDevice, parcelUuidArr);
    }

    /**
     * Target must be a Class array; ViewUtils.b decides for each visited view what the visitor
     * returns.
     */
    @Override // io.flutter.util.ViewUtils.ViewVisitor
    public boolean run(View view) {
        return ViewUtils.b((Class[]) this.target, view);
    }

    /**
     * Implements the raw SuccessContinuation, whose parameter erases to Object, so it coexists
     * with the Task overload below: kind 24 reads the result as a String for
     * DebugAppCheckProvider.a, and any other kind reads it as an AppCheckToken for
     * DefaultFirebaseAppCheck.c.
     */
    @Override // com.google.android.gms.tasks.SuccessContinuation
    public Task then(Object obj) {
        int i6 = this.kind;
        Object obj2 = this.target;
        switch (i6) {
            case 24:
                return DebugAppCheckProvider.a((DebugAppCheckProvider) obj2, (String) obj);
            default:
                return DefaultFirebaseAppCheck.c((DefaultFirebaseAppCheck) obj2, (AppCheckToken) obj);
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        // Kind 28 passes the finished task to SessionReportingCoordinator.b; any other kind treats
        // target as a CountDownLatch and lets Utils.a handle the task.
        switch (this.kind) {
            case 28:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) this.target, task);
            default:
                return Utils.a((CountDownLatch) this.target, task);
        }
    }

    /**
     * Ignores kind; the boolean from BottomSheetDragHandleView.a reports whether the accessibility
     * command was performed.
     */
    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) this.target, view, commandArguments);
    }

    @Override // com.google.android.material.canvas.CanvasCompat.CanvasOperation
    public void run(Canvas canvas) {
        // Kind 22 draws through MaskableFrameLayout.b and any other kind through NavigationView.a,
        // each with the wrapped view and the given canvas.
        switch (this.kind) {
            case 22:
                MaskableFrameLayout.b((MaskableFrameLayout) this.target, canvas);
                return;
            default:
                NavigationView.a((NavigationView) this.target, canvas);
                return;
        }
    }
}
