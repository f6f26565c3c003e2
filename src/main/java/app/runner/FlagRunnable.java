/*
 * Runs one deferred call chosen by kind, passing the stored boolean to the stored target. Kind 0
 * emits the flag through a SinkHolder's event sink, and every other kind hands target and flag to
 * a library helper.
 */
package app.runner;

import android.view.View;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.AudioStreamImpl;

import com.google.android.material.internal.ViewUtils;
import com.google.firebase.firestore.core.FirestoreClient;

import io.flutter.plugin.common.EventChannel;

public final class FlagRunnable implements Runnable {
	// Selects which deferred action run() performs on target.
	public final int kind;
	/**
	 * The runtime type must match the cast for kind, or run throws ClassCastException.
	 */
	public final Object target;
	public final boolean flag;

	public FlagRunnable(int kind, Object target, boolean flag) {
		this.kind = kind;
		this.target = target;
		this.flag = flag;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				// The sink is read when run executes, not at construction, so if
				// EventSinkHandler.onCancel has cleared it in the meantime, the flag is dropped.
				EventChannel.EventSink eventSink = ((SinkHolder) target).sink;
				if (eventSink != null)
					eventSink.success(flag);
				break;
			case 1:
				Camera2CameraControl.e((Camera2CameraControl) target, flag); break;
			case 2:
				AudioStreamImpl.a((AudioStream.AudioStreamCallback) target, flag); break;
			case 3:
				ViewUtils.a((View) target, flag); break;
			default:
				FirestoreClient.l((FirestoreClient) target, flag); break;
		}
	}
}
