/*
 * Sets up the Barista device library while the app process starts, before the framework's own
 * onCreate runs. onCreate first makes sure Flowable holds the application context and that one
 * shared DeviceHelper exists. It then builds Barista around DeviceListenerService, with one
 * listener per feature and the BaristaZeeny vendor extension, and starts it. Only after that does
 * it call super.onCreate and then AppInitializer. A failure in the Barista stage is logged and
 * rethrown, so app start fails, while a failure in AppInitializer is only logged.
 */
package jp.melvalia.Zeeny

import android.content.Context
import android.util.Log
import app.barista.BaristaApplication
import app.util.Flowable
import jp.melvalia.Zeeny.service.DeviceListenerService
import jp.melvalia.lib.baristacore.Barista
import jp.melvalia.lib.baristazeeny.BaristaZeeny
import app.device.listeners.DeviceUpgradeListener
import app.device.listeners.DeviceVendorListener
import app.device.listeners.DeviceAncListener
import app.device.listeners.DeviceBasicListener
import app.device.listeners.DeviceEqualizerListener
import app.collections.AppInitializer
import app.util.DeviceHelper

class ZeenyApplication : BaristaApplication() {

    companion object {
        /**
         * Lists the same five features that onCreate registers listeners for in the map below.
         */
        private val featuresInUse = arrayListOf(
            Barista.Features.BASICS,
            Barista.Features.EQUALIZER,
            Barista.Features.UPGRADE,
            Barista.Features.VENDOR,
            Barista.Features.ANC
        )
        const val backgroundMode = true
    }

    override fun onCreate() {
        try {

            // Initialize ContextHelper before anything else
            if (!Flowable.isInitialized()) {
                val context = applicationContext
                if (Flowable.isInitialized()) {
                    Log.d("ContextHelper", "Already initialized, skipping")
                } else {
                    // The application context is stored rather than an activity context, so the
                    // held reference stays valid for the life of the process.
                    Flowable.appContext = context.applicationContext
                    Log.d("ContextHelper", "ContextHelper initialized successfully")
                }
                Log.d("ZeenyApplication", "ContextHelper initialized")
            } else {
                Log.d("ZeenyApplication", "ContextHelper already initialized")
            }

            // Create the shared DeviceHelper instance only once
            if (DeviceHelper.instance == null) {
                val helper = DeviceHelper(6)
                applicationContext.getSharedPreferences("jp.melvalia.rubthelamp.data", Context.MODE_PRIVATE)
                DeviceHelper.instance = helper
            }

            // Each listener is built without arguments, and the map has exactly one listener per
            // entry of featuresInUse.
            Barista.create(DeviceListenerService::class.java)
                .withFeatures(
                    mapOf(
                        Barista.Features.BASICS to DeviceBasicListener(),
                        Barista.Features.EQUALIZER to DeviceEqualizerListener(),
                        Barista.Features.UPGRADE to DeviceUpgradeListener(),
                        Barista.Features.VENDOR to DeviceVendorListener(),
                        Barista.Features.ANC to DeviceAncListener(),
                    )
                )
                .setVendorExtension(BaristaZeeny)
                .setBackgroundMode(backgroundMode)
                .debug(false)
                .start(applicationContext)

            Log.d("ZeenyApplication", "Barista initialized successfully")
        } catch (e: Exception) {
            Log.e("ZeenyApplication", "Error during Barista initialization", e)
            // Rethrowing skips super.onCreate and AppInitializer entirely when Barista setup
            // fails.
            throw e
        }
        // This runs only after Barista.start has returned.
        super.onCreate()
        
        try {
            AppInitializer.initialize(applicationContext)
            Log.d("ZeenyApplication", "Application initialization completed")
        } catch (e: Exception) {
            Log.e("ZeenyApplication", "Error during application initialization", e)
        }
    }
}
