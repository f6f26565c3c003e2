/*
 * Static helpers that wrap single platform calls: typed reads of credential-service Parcelable
 * extras from an Intent, a selected-items list from a Bundle, ordinals of the ICU hour-cycle enum,
 * and casting and registering a back-invoked callback. Each method is one stateless call, so none
 * depends on another being called first.
 */
package app.runner;

import android.content.Intent;
import android.icu.text.DateFormat;
import android.os.Bundle;
import android.os.Parcelable;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.ArrayList;

public abstract class PlatformCompat {
	/**
	 * Every credential getter passes cls to the class-typed getParcelableExtra, which yields null
	 * when the extra is absent. The result comes back as a plain Object for the caller to cast.
	 */
	public static Object getCreateCredentialException(Intent intent, Class cls) {
		return intent.getParcelableExtra(
			"android.service.credentials.extra.CREATE_CREDENTIAL_EXCEPTION",
			cls
		);
	}

	public static Object getGetCredentialException(Intent intent, Class cls) {
		return intent.getParcelableExtra(
			"android.service.credentials.extra.GET_CREDENTIAL_EXCEPTION",
			cls
		);
	}

	public static Object getCreateCredentialRequest(Intent intent, Class cls) {
		return intent.getParcelableExtra(
			"android.service.credentials.extra.CREATE_CREDENTIAL_REQUEST",
			cls
		);
	}

	public static Object getGetCredentialRequest(Intent intent, Class cls) {
		return intent.getParcelableExtra(
			"android.service.credentials.extra.GET_CREDENTIAL_REQUEST",
			cls
		);
	}

	public static int getHourCycle11() {
		// Returns the enum position rather than a platform constant, so the value only matches
		// other ordinals of DateFormat.HourCycle.
		return DateFormat.HourCycle.HOUR_CYCLE_11.ordinal();
	}

	public static OnBackInvokedCallback asBackCallback(Object obj) {
		// The cast is unchecked, so an obj that is not a callback throws ClassCastException here.
		return (OnBackInvokedCallback) obj;
	}

	public static Object getCreateCredentialResponse(Intent intent, Class cls) {
		return intent.getParcelableExtra(
			"android.service.credentials.extra.CREATE_CREDENTIAL_RESPONSE",
			cls
		);
	}

	public static ArrayList getSelectedItems(Bundle bundle) {
		// Yields null if the key is missing.
		return bundle.getParcelableArrayList(
			"selectedItems",
			Parcelable.class
		);
	}

	public static void registerBackCallback(
		OnBackInvokedDispatcher onBackInvokedDispatcher,
		androidx.appcompat.app.c callback
	) {
		// Overlay priority places this callback ahead of default-priority ones.
		onBackInvokedDispatcher.registerOnBackInvokedCallback(
			OnBackInvokedDispatcher.PRIORITY_OVERLAY,
			callback
		);
	}

	public static int getHourCycle12() {
		return DateFormat.HourCycle.HOUR_CYCLE_12.ordinal();
	}


	public static Object getGetCredentialResponse(Intent intent, Class cls) {
		return intent.getParcelableExtra(
			"android.service.credentials.extra.GET_CREDENTIAL_RESPONSE",
			cls
		);
	}

	public static int getHourCycle23() {
		return DateFormat.HourCycle.HOUR_CYCLE_23.ordinal();
	}


	public static Object getBeginGetCredentialResponse(Intent intent, Class cls) {
		return intent.getParcelableExtra(
			"android.service.credentials.extra.BEGIN_GET_CREDENTIAL_RESPONSE",
			cls
		);
	}

	public static int getHourCycle24() {
		return DateFormat.HourCycle.HOUR_CYCLE_24.ordinal();
	}
}
