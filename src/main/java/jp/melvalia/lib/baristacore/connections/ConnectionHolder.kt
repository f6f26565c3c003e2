/*
 * Keeps one process-wide pair of connections, a BREDRConnection and a GAIAConnection, that init
 * creates together and deinit tears down together. All access goes through companion functions
 * that read one nullable instance, so the getters return null before init and after deinit. init
 * builds both connections from the application context, activates GAIA, and opens BREDRConnection
 * only if the runtime Bluetooth permissions are held. openConnection can open and activate them
 * again later. isOpened and openConnection assume init has run and deinit has not.
 */
package jp.melvalia.lib.baristacore.connections

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import jp.melvalia.lib.baristacore.bredr.BREDRConnection
import jp.melvalia.lib.baristacore.gaia.GAIAConnection
import jp.melvalia.lib.baristacore.utils.Utils

class ConnectionHolder private constructor() {
    private var bredrConnection: BREDRConnection? = null
    private var gaiaConnection: GAIAConnection? = null

    companion object {
        @Suppress("PrivatePropertyName")
        private val TAG = ConnectionHolder::class.simpleName

        /**
         * The single shared holder. It is null before init and after deinit, and every companion
         * function checks or dereferences it.
         */
        private var instance: ConnectionHolder? = null

        @JvmStatic
        val bredrConnection: BREDRConnection? get() {
            return instance?.bredrConnection
        }

        @JvmStatic
        val gaiaConnection: GAIAConnection? get() {
            return instance?.gaiaConnection
        }

        @JvmStatic
        @Synchronized
        fun init(context: Context) {
            // Repeated init calls are ignored while an instance exists, so the context passed to
            // later calls is never used.
            if (instance == null) {
                Utils.LogDebug(TAG, "init")
                instance = ConnectionHolder()
                // The application context is passed so the long-lived connections don't keep an
                // Activity or another short-lived context alive.
                instance!!.createBREDRConnection(context.applicationContext)
                instance!!.createGAIAConnection(context.applicationContext)
            }
        }

        @JvmStatic
        @Synchronized
        fun deinit() {
            if (instance != null) {
                Utils.LogDebug(TAG, "deinit")
                instance!!.releaseBREDRConnection()
                instance!!.releaseGAIAConnection()
                // Cleared only after both connections are released, so a later init builds fresh
                // connections.
                instance = null
            }
        }

        @JvmStatic
        @Synchronized
        fun resetGAIA() {
            if (instance != null) {
                Utils.LogDebug(TAG, "reset GAIA")
                // Resets the GAIA connection in place and leaves BREDRConnection and the instance
                // untouched. Does nothing before init.
                instance!!.resetGAIAConnection()
            }
        }

        @Synchronized
        fun isOpened(): Boolean {
            // Throws NullPointerException if called before init or after deinit, as does
            // openConnection.
            return instance!!.isOpened()
        }

        @Synchronized
        fun openConnection() {
            return instance!!.openConnection()
        }
    }

    private fun createBREDRConnection(context: Context) {
        bredrConnection = BREDRConnection(context)
        // Without the permissions, the connection is created but left unopened. openConnection can
        // open it once the permissions are granted.
        if (isPermissionGranted(context)) bredrConnection?.open()
    }

    private fun releaseBREDRConnection() {
        bredrConnection?.close()
        bredrConnection = null
    }

    /**
     * Create GaiaConnection.
     */
    private fun createGAIAConnection(context: Context) {
        gaiaConnection = GAIAConnection(context)
        gaiaConnection!!.activate()
    }

    /**
     * Release GaiaConnection.
     */
    private fun releaseGAIAConnection() {
        gaiaConnection?.deactivate()
        gaiaConnection = null
    }

    /**
     * Reset GAIAConnection.
     */
    private fun resetGAIAConnection() {
        gaiaConnection?.reset()
    }

    /**
     * Checks whether connection opened, or not.
     * @return return false if any of the connection has not been connected.
     */
    private fun isOpened(): Boolean {
        // True only when both profiles are present and the GAIA session is open. Any null along
        // the way, including a missing connection, gives false.
        return bredrConnection?.a2dpProfile != null
                && bredrConnection?.headsetProfile != null
                && gaiaConnection?.isSessionOpened == true
    }

    /**
     * @return true if permissions (BLUETOOTH_CONNECT/BLUETOOTH_SCAN) are granted.
     */
    private fun isPermissionGranted(context: Context) : Boolean {
        // Before API level S these runtime permissions don't exist, so the check passes.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) true else
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
    }

    private fun openConnection() {
        // Both connections must exist. GAIA is activated again even though init already activated
        // it.
        bredrConnection!!.open()
        gaiaConnection!!.activate()
    }
}
