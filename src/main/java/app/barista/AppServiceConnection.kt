/*
 * Keeps the application's service reference in step with a bound BaristaService: on connect it
 * takes the service from the local binder and stores it on the application, and on disconnect it
 * clears it, both only when the component's class name matches that service's class.
 */
package app.barista

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import java.lang.ref.WeakReference
import jp.melvalia.lib.baristacore.BaristaService
import jp.melvalia.lib.baristacore.utils.Utils

class AppServiceConnection(
    application: BaristaApplication
) : ServiceConnection {

    /**
     * Held weakly so this connection does not keep the application alive; each callback must cope
     * with get() returning null.
     */
    val applicationRef = WeakReference(application)

    override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
        val app = this.applicationRef.get()

        if (componentName.className == BaristaService.serviceClass?.name && app != null) {
            val baristaService =
                (service as BaristaService.LocalBinder).service
            app.service = baristaService
        }

        if (app?.service != null) {
            Utils.LogDebug(
                "FlutterBaristaApplication",
                "initService"
            )
        }
    }


    override fun onServiceDisconnected(componentName: ComponentName) {
        if (componentName.className == BaristaService.serviceClass?.name) {
            this.applicationRef.get()?.service = null
        }
    }
}
