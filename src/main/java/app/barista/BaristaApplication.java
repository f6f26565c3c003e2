/*
 * Application base that binds at startup, through the shared connection object, to the service
 * class registered on BaristaService, and on termination stops Barista before the usual teardown.
 */
package app.barista;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import jp.melvalia.lib.baristacore.Barista;
import jp.melvalia.lib.baristacore.BaristaService;

abstract public class BaristaApplication extends Application {
    public final AppServiceConnection connection = new AppServiceConnection(this);

    public BaristaService service;

    @Override
    public void onCreate() {
        super.onCreate();

        // With no class registered, bindService is never called and only an error is logged, so
        // this connection is not bound from here.
        if (BaristaService.serviceClass == null) {
            Log.e("FlutterBaristaApplication",
                  "BaristaService.serviceClass is null. Barista.create() must be called before super.onCreate()");
            return;
        }

        Intent intent = new Intent(this, BaristaService.serviceClass);
        bindService(intent, connection, BIND_AUTO_CREATE);
    }

    @Override
    public final void onTerminate() {
        Barista.Companion.stop(this);

        super.onTerminate();
    }
}
