/*
 * Packs a deferred call as a kind code plus a receiver and up to three arguments. On run it casts
 * them back and forwards them to one of many targets: error delivery through a MainThreadResult,
 * web-view client callbacks, or library helpers, with every unmatched kind going to
 * DefaultScheduler.b. The casts are not checked until run executes, so the caller must supply
 * values whose types match the slot layout for the kind. A mismatch surfaces as ClassCastException
 * on whichever thread runs the task, not at construction.
 */
package app.runner;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.webkit.WebResourceErrorCompat;
import androidx.work.Configuration;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkGenerationalId;

import com.antonkarpenko.ffmpegkit.FFmpegKitFlutterMethodResultHandler;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.firestore.AggregateQuery;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.core.Query;
import com.qualcomm.qti.gaiaclient.core.bluetooth.uuids.UUIDReceiver;
import com.qualcomm.qti.gaiaclient.core.bluetooth.uuids.UuidFetcher;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin;
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore;
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public final class TaskRunnable implements Runnable {
	// Selects which deferred action run() performs with the stored arguments.
	public final int kind;
	/**
	 * Receiver or leading argument for the chosen kind; for example, it is the
	 * MethodChannel.Result for kind 6 and a List for kind 5.
	 */
	public final Object target;
	/**
	 * first, second and third are positional arguments whose meaning differs per kind, as the
	 * casts in run show.
	 */
	public final Object first;
	public final Object second;
	public final Object third;

	public TaskRunnable(
		FlutterFirebaseCorePlugin flutterFirebaseCorePlugin,
		GeneratedAndroidFirebaseCore.CoreFirebaseOptions coreFirebaseOptions,
		String name,
		TaskCompletionSource taskCompletionSource
	) {
		// Fixed to kind 10, so run routes to FlutterFirebaseCorePlugin.k.
		this.kind = 10;
		this.target = flutterFirebaseCorePlugin;
		// The fields are filled in a different order from the parameters: options go to second and
		// name to first, because case 10 casts second as the options and first as the String.
		this.second = coreFirebaseOptions;
		this.first = name;
		this.third = taskCompletionSource;
	}

	public TaskRunnable(int kind, Object target, Object first, Object second, Object third) {
		// The generic constructor does no type checks. For example, kind 3 needs target to be a
		// DefaultSurfaceProcessor, first a DynamicRange, second a Map and third a Completer. A
		// null slot passes its cast unchanged, so null handling falls to the callee.
		this.kind = kind;
		this.target = target;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public final void run() {
		switch (kind) {
			// Forwards first as the error code, second as the message and third as the details to
			// the wrapped result's delegate.
			case 0:
				((MainThreadResult) target).delegate.error((String) first, (String) second, third); break;
			case 1:
				Context context = (Context) second;
				UUIDReceiver uuidReceiver = (UUIDReceiver) third;
				UuidFetcher.d(
					(UuidFetcher)target,
					(BluetoothDevice)first, context, uuidReceiver
				);
				break;
			case 2:
				ImageCapture.f(
					(ImageCapture) target,
					(ImageCapture.OutputFileOptions) first,
					(Executor) second,
					(ImageCapture.OnImageSavedCallback)third
				);
				break;
			case 3:
				DefaultSurfaceProcessor.d(
					(DefaultSurfaceProcessor) target,
					(DynamicRange) first,
					(Map) second,
					(CallbackToFutureAdapter.Completer) third
				);
				break;
			case 4:
				DualSurfaceProcessor.h(
					(DualSurfaceProcessor) target,
					(DynamicRange) first,
					(Map) second,
					(CallbackToFutureAdapter.Completer) third
				);
				break;
			case 5:
				// Here target is the List argument, not a receiver object.
				Schedulers.b(
					(List)target, (WorkGenerationalId)first,(Configuration)second,
					(WorkDatabase)third
				);
				break;
			case 6:
				MethodChannel.Result result =
					(MethodChannel.Result) target;
				String errorCode = (String) first;
				String errorMessage = (String) second;
				// third is passed without a cast, so any object, including null, reaches the
				// handler.
				FFmpegKitFlutterMethodResultHandler.b(result, errorCode, errorMessage, third); break;
			case 7:
				String name = (String) first;
				Map map = (Map) second;
				List list = (List) third;
				UserMetadata.c((UserMetadata)target, name, map, list); break;
			case 8:
				FirestoreClient.k(
					(FirestoreClient) target, (Query) first,
					(List) second, (TaskCompletionSource) third
				);
				break;
			case 9:
				FlutterFirebaseAnalyticsPlugin.r(
					(FlutterFirebaseAnalyticsPlugin) target, 
					(String) first, (String) second,
					(TaskCompletionSource) third
				);
				break;
			case 10:
				TaskCompletionSource taskCompletionSource =
					(TaskCompletionSource) third;
				// Slots are read in the order target, second, first, third to match this parameter
				// list.
				FlutterFirebaseCorePlugin.k(
					(FlutterFirebaseCorePlugin) target,
					(GeneratedAndroidFirebaseCore.CoreFirebaseOptions) second,
					(String) first, taskCompletionSource
				);
				break;
			case 11:
				// Target here is the app descriptor rather than a plugin instance, because the
				// call is static.
				FlutterFirebaseFirestorePlugin.Q(
					(GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp)
					target,
					(String)first,
					(GeneratedAndroidFirebaseFirestore.Result)second,
					(GeneratedAndroidFirebaseFirestore.PigeonGetOptions)third
				);
				break;
			case 12:
				// first carries the aggregate source and second the list of aggregate fields, and
				// the result callback comes last in third.
				List aggregateFields = (List) second;
				FlutterFirebaseFirestorePlugin.M(
					(AggregateQuery) target, 
					(GeneratedAndroidFirebaseFirestore.AggregateSource) first,
									aggregateFields,
					(GeneratedAndroidFirebaseFirestore.Result) third
				);
				break;
			case 13:
				// Kinds 13 to 16 differ only in the client class and in whether third is an error
				// or a response. Swapping 13 with 14, or 15 with 16, would cast third to the wrong
				// type.
				WebViewClientProxyApi.WebViewClientCompatImpl.g(
					(WebViewClientProxyApi.WebViewClientCompatImpl) target,
					(WebView)first, (WebResourceRequest)second,
					(WebResourceErrorCompat)third
				);
				break;
			case 14:
				WebViewClientProxyApi.WebViewClientCompatImpl.k(
					(WebViewClientProxyApi.WebViewClientCompatImpl) target, (WebView) first,
					(WebResourceRequest)second,
					(WebResourceResponse) third
				);
				break;
			case 15:
				WebViewClientProxyApi.WebViewClientImpl.d(
					(WebViewClientProxyApi.WebViewClientImpl) target,
					(WebView) first,
					(WebResourceRequest) second, (WebResourceError) third
				);
				break;
			case 16:
				WebViewClientProxyApi.WebViewClientImpl.e(
					(WebViewClientProxyApi.WebViewClientImpl) target,
					(WebView) first,
					(WebResourceRequest) second, (WebResourceResponse) third
				);
				break;
			// Every kind not listed above, including 17 and any negative value, lands here. An
			// unknown code is therefore cast to DefaultScheduler and may throw ClassCastException.
			default:
				DefaultScheduler.b(
						(DefaultScheduler) target,
						(TransportContext) first,
						(TransportScheduleCallback) second,
						(EventInternal) third
				);
				break;
		}
	}
}
