/*
 * Static entry point of the library. The companion hands out ANC, basics, equalizer, upgrade,
 * vendor and Bluetooth facades, reports connection state from ConnectionHolder, and forwards
 * connect, reconnect, disconnect, profile and stop requests to BaristaService. Setup goes through
 * create, which records the service class and keeps the single instance, followed by the chainable
 * methods on that instance. Service requests are accepted only after both create and
 * setBackgroundMode(true) have run; otherwise they throw IllegalStateException.
 */
package jp.melvalia.lib.baristacore

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.util.Log
import jp.melvalia.lib.baristacore.connections.ConnectionHolder
import jp.melvalia.lib.baristacore.utils.Utils
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class Barista {

    companion object {
        /**
         * Global flag written by debug(), shared by every instance.
         */
        @JvmField var DEBUG: Boolean = false

        private var self: Barista? = null
        /**
         * Each read builds a new facade rather than returning a cached one.
         */
        fun getAnc(): BaristaANC
            = ANCImpl()
        @JvmStatic
        val basics: BaristaBasics
            get() = BasicsImpl()
        @JvmStatic
        fun getEqualizer(): BaristaEqualizer
            = EqualizerImpl()
        @JvmStatic
        val upgrade: BaristaUpgrade
            get() = UpgradeImpl()
        @JvmStatic
        val vendor: BaristaVendor
            get() = VendorImpl()

        @JvmStatic
        val bluetooth: BaristaBluetooth
            get() = BluetoothImpl()
        val connectedGaiaDevice: BluetoothDevice?
            get() = ConnectionHolder.gaiaConnection?.connectedDevice

        /**
         * Changed only through setBackgroundMode on an instance; checkStartServiceCondition
         * requires it to be true.
         */
        @JvmStatic
        var isBackgroundMode: Boolean = false
            private set

        private const val TAG: String = "Barista"

        /**
         * Sets BaristaService.serviceClass and replaces the stored instance, so a second call
         * drops the earlier instance's features and vendorId. A null serviceClass is accepted
         * here, but start and every service request then throw.
         */
        @JvmStatic
        fun create(serviceClass: Class<*>?): Barista {
            Utils.LogDebug(TAG, "create")
            BaristaService.serviceClass = serviceClass
            self = Barista()
            return self!!
        }

        /**
         * Null until create has run.
         */
        fun instance(): Barista? {
            return self
        }

        fun openConnection() {
            ConnectionHolder.openConnection()
        }

        val isOpen: Boolean get() {
            return ConnectionHolder.isOpened()
        }

        /**
         * True while ConnectionHolder holds a Gaia connection that reports a connected device.
         */
        fun isGaiaConnected(): Boolean {
            return connectedGaiaDevice != null
        }

        fun isAudioConnected(): Boolean {
            return bluetooth.audioConnectedDevice != null
        }

        fun isHeadsetConnected(): Boolean {
            return bluetooth.headsetConnectedDevice != null
        }

        /**
         * reconnect, connect, disconnect, openBasicProfiles and stop all run the precondition
         * check first, so each throws before reaching BaristaService when background mode is off
         * or no service class is set.
         */
        fun reconnect(context: Context) {
            Utils.LogDebug(TAG, "reconnect")
            checkStartServiceCondition()
            BaristaService.performActionReconnect(context)
        }


        fun connect(context: Context, device: BluetoothDevice) {
            Utils.LogDebug(TAG, "connect")
            checkStartServiceCondition()
            BaristaService.performActionConnect(context, device)
        }

        fun disconnect(context: Context) {
            Utils.LogDebug(TAG, "disconnect")
            checkStartServiceCondition()
            BaristaService.performActionDisconnect(context)
        }

        fun openBasicProfiles(context: Context) {
            Utils.LogDebug(TAG, "openBasicProfiles")
            checkStartServiceCondition()
            BaristaService.performActionOpenBasicProfiles(context)
        }

        fun stop(context: Context) {
            Utils.LogDebug(TAG, "stop")
            checkStartServiceCondition()
            BaristaService.stop(context)
        }

        /**
         * Background mode is checked first, so when both conditions are missing the message names
         * background mode.
         */
        private fun checkStartServiceCondition() {
            if (!isBackgroundMode) {
                throw IllegalStateException("Not in background mode condition")
            }
            if (BaristaService.serviceClass == null) {
                throw IllegalStateException("Service Class not set")
            }
        }
    }

    /**
     * Listeners keyed by the Features values; setVendorExtension reads the VENDOR entry.
     */
    var features: Map<Int, Listener>? = null
    var vendorId: Int? = null

    fun debug(enable: Boolean): Barista {
        DEBUG = enable
        return this
    }

    fun withFeatures(features: Map<Int, Listener>?): Barista {
        this.features = features
        return this
    }

    /**
     * Writes the companion-level flag, so the setting applies globally rather than to this
     * instance alone.
     */
    fun setBackgroundMode(enabled: Boolean): Barista {
        Companion.isBackgroundMode = enabled
        return this
    }

    /**
     * Requires withFeatures to have supplied a BaristaVendorListener under Features.VENDOR (0x10),
     * and throws when features is null or that entry is missing or of another type. vendorId is
     * stored before the check, so it stays set even when the call throws.
     */
    fun setVendorExtension(vendor: BaristaExtension): Barista {
        vendorId = vendor.gaiaVendorID
        val listener = features?.let {  feature ->
            feature[Features.VENDOR]
        }
        if (listener is BaristaVendorListener) {
            vendor.setListener(listener)
        } else {
            throw IllegalStateException("Not set vendor Barista.setFeatures")
        }
        return this
    }

    /**
     * Only checks that a service class has been set, then returns this instance for chaining.
     */
    fun start(context: Context?): Barista {
        Log.d(TAG, "start")
        if (BaristaService.serviceClass == null) {
            throw IllegalStateException("Service Class not set")
        }
        return this
    }

    /**
     * Single-bit values from 0x01 to 0x20, used as keys of the features map.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Features {
        companion object {
            var BASICS = 0x01
            var UPGRADE = 0x02
            var EQUALIZER = 0x04
            var PARTITION = 0x08
            var VENDOR = 0x10
            var ANC = 0x20
        }
    }

    /**
     * Base for the typed listeners below, each of which pairs it with one callback interface so it
     * can be placed in the features map.
     */
    abstract class Listener {
        fun onReceivePacket(value: ByteArray?) {}
        fun onConfirmPacket(value: ByteArray?) {}
    }

    abstract class BasicsListener : Listener(), BaristaBasicsListener
    abstract class ANCListener : Listener(), BaristaANCListener
    abstract class UpgradeListener : Listener(), BaristaUpgradeListener
    abstract class EqualizerListener : Listener(), BaristaEqualizerListener
    abstract class VendorListener : Listener(), BaristaVendorListener

    /**
     * Implemented by a vendor add-on; setVendorExtension reads its Gaia vendor ID and passes it
     * the vendor listener.
     */
    interface BaristaExtension {
        val gaiaVendorID: Int?
        fun setListener(listener: BaristaVendorListener?)
    }
}
