/*
 * Holds one receiver and a kind code, and on run performs one parameterless action on it chosen by
 * kind. The actions include delivering notImplemented, draining a TaskCondition's queue, pushing
 * current network types to a sink, cancelling an unstarted session, releasing, registering or
 * removing listeners, or forwarding target to a library helper. Nothing is kept between runs; each
 * run re-reads the fields of target when it executes.
 */
package app.runner;

import app.futures.ListenableFutureHolder;

import app.state.StateFlags;

import app.session.ReleasableSession;
import app.session.ProviderHolder;
import app.session.ListenerHolder;
import app.session.SessionHolder;

import app.tasks.TaskCondition;
import app.queue.QueuedTask;
import app.connectivity.NetworkSinkHolder;
import app.actions.ListenerAction;

import app.base.EventSink;
import app.network.NetworkMonitor;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode;
import androidx.camera.lifecycle.LifecycleCameraProviderImpl;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.SilentAudioStream;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.core.util.Consumer;
import androidx.room.InvalidationTracker;
import androidx.window.area.WindowAreaControllerImpl;
import androidx.window.area.WindowAreaPresentationSessionCallback;
import androidx.window.area.WindowAreaSessionCallback;
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi0;
import androidx.work.ListenableFutureKt;

import com.antonkarpenko.ffmpegkit.FFmpegKitFlutterMethodResultHandler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.motion.MaterialBackOrchestrator;
import com.google.firebase.appcheck.internal.DefaultTokenRefresher;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.core.TransactionRunner;
import com.google.firebase.installations.FirebaseInstallations;
import com.qualcomm.qti.gaiaclient.core.bluetooth.connection.ConnectionThread;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

public final class ActionRunnable implements Runnable {
	// Selects which deferred action run() performs on target.
	public final int kind;
	public final Object target;
	
	/**
	 * The parameter order is target then kind, the reverse of the other runnables here. target
	 * must match the cast for kind in run, or it throws ClassCastException.
	 */
	public ActionRunnable(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				MainThreadResult mainThreadResult =
					(MainThreadResult) target;
				// Uses the same MainThreadResult wrapper as TaskRunnable kind 0, here signalling
				// notImplemented on its delegate.
				mainThreadResult.delegate.notImplemented(); break;
			case 1:
				ConnectionThread.b(
						(ConnectionThread) target);
				break;
			case 2:
				TaskCondition taskCondition =
					(TaskCondition)target;
				// Runs queued tasks from the head while nothing is current. For example, with
				// tasks A and B and current null, A runs and is removed; if A set current, the
				// loop stops before B.
				while (true) {
					ArrayList list = taskCondition.queue;
					if (list.isEmpty())
						break;

					// This is checked after emptiness, so a non-null current leaves the whole
					// queue waiting for a later run.
					if (taskCondition.current != null)
						break;

					((QueuedTask) list.get(0)).runnable.run();
					// Removal follows the run, so a task that throws stays at the head and the
					// exception leaves the loop with it still queued.
					list.remove(0);
				}
				break;
			case 3:
				NetworkSinkHolder networkSinkHolder = (NetworkSinkHolder) target;
				EventChannel.EventSink eventSink = networkSinkHolder.sink;
				// monitor.source must be a ConnectivityManager or the cast throws. The sink is
				// used without a null check here, so it must be set before this kind runs.
				ConnectivityManager connectivityManager = (ConnectivityManager) networkSinkHolder.monitor.source;
				// Reports the capabilities of the network that is active at run time, converted by
				// NetworkMonitor.getNetworkTypes.
				eventSink.success(NetworkMonitor.getNetworkTypes(
					connectivityManager.getNetworkCapabilities(
						connectivityManager.getActiveNetwork()
					)
				)); 
				break;
			case 4:
				SessionHolder sessionHolder = (SessionHolder) target;
				EventSink sessionSink = sessionHolder.sink;
				// Cancels only a sink whose flags show it has neither started nor finished; for
				// example, started set to true skips the cancel.
				if (sessionHolder.sink != null) {
					StateFlags stateFlags = (StateFlags) sessionSink.target;
					if (!stateFlags.finished && !stateFlags.started) {
						sessionSink.cancel();
					}
				}

				// pending is cleared whether or not a cancel happened.
				sessionHolder.pending = null; break;
			case 5:
				ReleasableSession releasableSession =
					(ReleasableSession)target;
				releasableSession.release(); break;
			case 6:
				ProviderHolder providerHolder =
					((ProviderHolder)target);
				ListenerHolder listenerHolder = providerHolder.listenerHolder;
				// Each run registers a fresh ListenerAction of kind 15 on the holder's listeners,
				// so running twice registers two.
				listenerHolder.listeners.register(new ListenerAction(listenerHolder, 15));
				break;
			case 7:
				Camera2CameraControl.d(
					(Camera2CameraControl) target
				);
				break;
			case 8:
				Futures.g((CallbackToFutureAdapter.Completer) target);
				break;
			case 9:
				DualSurfaceProcessor.d((DualSurfaceProcessor) target);
				break;
			case 10:
				DualSurfaceProcessorNode.a(
						(DualSurfaceProcessorNode) target);
				break;
			case 11:
				LifecycleCameraProviderImpl.a(
						(LifecycleCameraProviderImpl) target);
				break;
			case 12:
				SilentAudioStream.a((AudioStream.AudioStreamCallback) target);
				break;
			case 13:
				Carousel.a(
					(Carousel) target);
				break;
			case 14:
				InvalidationTracker.a(
					(InvalidationTracker) target);
				break;
			case 15:
				WindowAreaControllerImpl.b((WindowAreaPresentationSessionCallback) target);
				break;
			case 16:
				WindowAreaControllerImpl.a((WindowAreaSessionCallback) target);
				break;
			case 17:
				WindowAreaControllerImpl.RearDisplaySessionConsumer.b(
					(WindowAreaControllerImpl.RearDisplaySessionConsumer)target);
				break;
			case 18:
				ExtensionWindowBackendApi0.a((Consumer) target);
				break;
			case 19:
				ListenableFutureKt.e((ListenableFutureHolder) target);
				break;
			case 20:
				FFmpegKitFlutterMethodResultHandler.a(
						(MethodChannel.Result) target);
				break;
			case 21:
				WorkInitializer.b((WorkInitializer) target);
				break;
			case 22:
				BottomAppBar.a((View) target);
				break;
			case 23:
				CarouselLayoutManager.a(
						(CarouselLayoutManager) target);
				break;
			case 24:
				DateSelector.b((EditText) target);
				break;
			case 25:
				MaterialBackOrchestrator materialBackOrchestrator =
					(MaterialBackOrchestrator)target;
				materialBackOrchestrator.startListeningForBackCallbacksWithPriorityOverlay();
				break;
			case 26:
				DefaultTokenRefresher.b(
						(DefaultTokenRefresher) target);
				break;
			case 27:
				ListenerRegistration listenerRegistration =
					(ListenerRegistration)target;
				// Removing the registration ends the listener it stands for.
				listenerRegistration.remove(); break;
			case 28:
				TransactionRunner.b(
					(TransactionRunner) target);
				break;
			// Any kind outside 0 to 28, including negatives, reaches this branch and casts target
			// to FirebaseInstallations.
			default:
				FirebaseInstallations.d(
						(FirebaseInstallations) target);
				break;
		}
	}
}
