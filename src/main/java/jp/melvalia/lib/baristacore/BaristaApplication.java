/*
 * Application-wide counterpart of BaristaActivity: it binds to BaristaService when the application
 * object is created and keeps the service for the life of the process. The bind callback stores
 * the service from the local binder, runs initService (which here only logs) and then the
 * onServiceConnected hook. No device is connected on bind, so connect must be called explicitly.
 * onTerminate asks the service to disconnect.
 */
package jp.melvalia.lib.baristacore;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.lang.ref.WeakReference;

import jp.melvalia.lib.baristacore.utils.Utils;

public abstract class BaristaApplication extends Application {

	private static final String TAG = "BaristaApplication";

	/**
	 * Protected so subclasses can use the service directly; null before binding and after a
	 * disconnect.
	 */
	protected BaristaService service;

	private final ServiceConnection serviceConnection = new ApplicationServiceConnection(this);

    /**
     * Инициализация сервиса.
     */
    public static void initServiceFor(BaristaApplication application) {
        application.initService();
    }

	private void initService() {
		Utils.LogDebug(TAG, "initService");
	}

	public void onServiceConnected() {

    }

	public void onServiceDisconnected() {
    }


	public abstract BluetoothDevice restoreDeviceToConnect(); 

	public void connect(final BluetoothDevice device) {
		// A null device or a service not yet bound makes this a no-op.
		if (null != device) {
			if (service != null) {
				service.connect(device);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// BIND_AUTO_CREATE starts the service if needed; the bind result is ignored.
		bindService(new Intent(this, BaristaService.serviceClass), serviceConnection, Context.BIND_AUTO_CREATE); 
	}

	@Override
	public void onTerminate() {
		// Disconnects through the service, when it is bound, before the base Application
		// termination runs.
		if (service != null) {
			service.disconnect();
		}
		super.onTerminate();
	}

	public static class ApplicationServiceConnection implements ServiceConnection {
		/**
		 * Weak reference, so this callback object alone does not keep the application reachable.
		 */
		final WeakReference<BaristaApplication> app;

		public ApplicationServiceConnection(final BaristaApplication app) {
			this.app = new WeakReference<>(app);
		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder iBinder) {
            final BaristaApplication localApplication = app.get();

			// Only a connection to BaristaService.serviceClass sets the field and leads to
			// initialisation.
			if (className.getClassName().equals(BaristaService.serviceClass.getName())) {
				final BaristaService.LocalBinder localBinder = (BaristaService.LocalBinder) iBinder;
                localApplication.service = localBinder.getService();
			}

			// Если сервис получен, инициализировать его и уведомить приложение
            if (null != localApplication.service) {
                initServiceFor(localApplication);
				localApplication.onServiceConnected();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			if (className.getClassName().equals(BaristaService.serviceClass.getName())) {
				final BaristaApplication localApplication = app.get();

				localApplication.service = null;
				localApplication.onServiceDisconnected();
			}
		}
	}
}
