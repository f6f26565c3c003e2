/*
 * Base activity that binds to BaristaService while it lives and asks the service to connect a
 * device once bound. onCreate binds with auto-create. The connection callback takes the service
 * from the local binder, then runs initService, which connects to the restoreDeviceToConnect
 * device, and then the subclass hook. onResume repeats initService only after binding, and
 * onDestroy clears the reference and unbinds.
 */
package jp.melvalia.lib.baristacore;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

import jp.melvalia.lib.baristacore.utils.Utils;

public abstract class BaristaActivity extends AppCompatActivity {

	private static final String TAG = "BaristaServiceActivity";

	/**
	 * Null until the bind callback runs and again after disconnect or onDestroy; each read in this
	 * class checks for null first.
	 */
	BaristaService service;

	/**
	 * One instance per activity, so bindService and unbindService receive the same connection
	 * object, as Android requires.
	 */
	private final ServiceConnection serviceConnection = new ActivityServiceConnection(this);

    /**
     * Инициализация сервиса.
     */
    public static void initServiceFor(BaristaActivity activity) {
        activity.initService();
    }

	private void initService() {
		Utils.LogDebug(TAG, "initService");

        // Установить соединение
		connect(restoreDeviceToConnect());
	}

	public void onServiceConnected() {

    }

	public void onServiceDisconnected() {
    }


	/**
	 * With this default no device is returned and connect does nothing; a subclass overrides it to
	 * supply the device.
	 */
	@Nullable
	public BluetoothDevice restoreDeviceToConnect() {
		return null;
	}

	/**
	 * Запустить сервис (если он не запущен).
	 */
	private boolean startService() {
		return bindService(new Intent(this, BaristaService.serviceClass), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public void connect(final BluetoothDevice device) {
		// A null device or an unbound service turns the call into a silent no-op; nothing is
		// queued for later.
		if (null != device) {
			if (service != null) {
				service.connect(device);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startService();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
		if (service != null) {
			service = null;
        }
		// The bind made in onCreate is undone even when its callback never came or the service
		// went away.
		unbindService(serviceConnection);
    }

    @Override
	public void onResume() {
		super.onResume();
		// Before the bind callback runs, the connection is left to onServiceConnected, which calls
		// initService itself.
		if (service != null) {
			initService();
		} else {
			Utils.LogDebug(TAG, "BaristaService not bound yet.");
		}
	}

	public static class ActivityServiceConnection implements ServiceConnection {
		final WeakReference<BaristaActivity> activity;

		public ActivityServiceConnection(final BaristaActivity activity) {
			this.activity = new WeakReference<>(activity);
		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder iBinder) {
            final BaristaActivity localActivity = activity.get();

			// The binder is cast only for BaristaService.serviceClass; other components leave the
			// service field unchanged.
			if (className.getClassName().equals(BaristaService.serviceClass.getName())) {
				BaristaService.LocalBinder localBinder = (BaristaService.LocalBinder) iBinder;
                localActivity.service = localBinder.getService();
			}

			// Если сервис получен, инициализировать его и уведомить активность
            if (null != localActivity.service) {
                initServiceFor(localActivity);
				localActivity.onServiceConnected();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			if (className.getClassName().equals(BaristaService.serviceClass.getName())) {
				BaristaActivity localActivity = activity.get();

				localActivity.service = null;
				localActivity.onServiceDisconnected();
			}
		}
	}
}
