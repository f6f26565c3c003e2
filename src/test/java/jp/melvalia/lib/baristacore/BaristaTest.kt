/*
 * Robolectric tests of the library alone, under a plain Application. A paired headset stub answers
 * the GAIA link, and the tests drive it through BaristaService, the Barista facade and
 * BaristaZeeny. setUp pairs the headset and starts Barista with basics and vendor listeners and
 * the Zeeny extension. It then creates the test service. The listeners and the service record what
 * reaches them as strings. Tests compare those strings, often in order, after Headset.idleUntil
 * has run until a condition holds. tearDown destroys the service and turns background mode off.
 */
package jp.melvalia.lib.baristacore

import android.Manifest
import android.app.Notification
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.plugins.BasicPlugin
import jp.melvalia.lib.baristacore.connections.ConnectionHolder
import jp.melvalia.lib.baristacore.connections.ConnectionStateReceiver
import jp.melvalia.lib.baristacore.gaia.GAIAConnection
import jp.melvalia.lib.baristazeeny.BaristaZeeny
import jp.melvalia.lib.baristazeeny.BaristaZeenyListener
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import stubs.headset.Headset

/** The library on its own, without the app's Application class. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BaristaTest {

    /** Records the hooks the service's receiver reaches. */
    class TestService : BaristaService() {
        /**
         * Every hook appends here, so a test can read the order in which they came.
         */
        val events = mutableListOf<String>()
        override fun getServiceNotification() = Notification()
        /**
         * Only the GAIA hooks carry the address, so tests can tell the headset from another
         * device.
         */
        override fun onGaiaConnected(device: BluetoothDevice) { events += "gaia connected ${device.address}" }
        override fun onGaiaDisconnected(device: BluetoothDevice) { events += "gaia disconnected ${device.address}" }
        override fun onGaiaSessionOpened() { events += "session opened" }
        override fun onBluetoothAudioConnected(device: BluetoothDevice) { events += "audio connected" }
        override fun onBluetoothAudioDisconnected(device: BluetoothDevice) { events += "audio disconnected" }
        override fun onBluetoothHeadsetConnected(device: BluetoothDevice) { events += "headset connected" }
        override fun onBluetoothHeadsetDisconnected(device: BluetoothDevice) { events += "headset disconnected" }
        override fun onBluetoothHeadsetSessionOpened(device: BluetoothDevice) { events += "headset session opened" }
        override fun onBluetoothHeadsetSessionClosed(device: BluetoothDevice) { events += "headset session closed" }
    }

    class Basics : Barista.BasicsListener() {
        val events = mutableListOf<String>()
        override fun onBatteryCharged() { events += "charged" }
        override fun onChargerConnection(connected: Boolean) { events += "charger $connected" }
        override fun onGetApplicationVersion(version: String) { events += "version $version" }
        override fun onGetProductId(productId: Int) { events += "product $productId" }
        override fun onUserActionNotification(actionId: Int) { events += "action $actionId" }
        /**
         * Current-level answers are not recorded; only level updates are.
         */
        override fun onGetCurrentBatteryLevel(level: Int) {}
        override fun onBatteryLevelUpdate(level: Int) { events += "battery $level" }
    }

    class Zeeny : BaristaZeenyListener() {
        val events = mutableListOf<String>()
        /**
         * These three results are ignored; the tests check session, voice id and keep-alive only.
         */
        override fun didAcceptAVRCPDisabled(result: BaristaZeeny.Result) {}
        override fun didAcceptVoiceAssistantDisabled(result: BaristaZeeny.Result) {}
        override fun didActivateVoiceAssistant(result: BaristaZeeny.Result) {}
        override fun didGetVoiceId(result: BaristaZeeny.Result, voiceId: String?) { events += "voice $result $voiceId" }
        override fun didReceiveKeepAlive() { events += "keep-alive" }
        override fun didSessionStart(result: BaristaZeeny.Result, welcomeBack: Boolean?) { events += "session $result $welcomeBack" }
    }

    /** Binds the service class as Android would and connects the device it restores. */
    class TestActivity : BaristaActivity() {
        var restored: BluetoothDevice? = null
        /**
         * The device returned here is the one the activity connects once bound.
         */
        override fun restoreDeviceToConnect() = restored
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    private val basics = Basics()
    private val zeeny = Zeeny()
    private lateinit var headset: Headset
    private lateinit var controller: ServiceController<TestService>
    private val service get() = controller.get()

    @Before
    fun setUp() {
        // Paired before Barista starts.
        headset = Headset.pairAndPrepare(context)
        // Barista is set up statically with both listener features and the vendor extension; the
        // service built next is only created, and tests reach it through its binder or directly.
        Barista.create(TestService::class.java)
            .withFeatures(mapOf(Barista.Features.BASICS to basics, Barista.Features.VENDOR to zeeny))
            .setVendorExtension(BaristaZeeny)
            .start(context)
        controller = Robolectric.buildService(TestService::class.java).create()
    }

    @After
    fun tearDown() {
        // Destroys the service, then turns background mode off so
        // serviceRequestsNeedBackgroundModeAndAServiceClass finds it off whatever ran before.
        controller.destroy()
        Barista.create(null).setBackgroundMode(false)
    }

    private fun connectThroughBinder() {
        // The binder hands out the service, and connect is called on it as a bound client would.
        val binder = service.onBind(Intent()) as BaristaService.LocalBinder
        binder.service.connect(headset.device)
        // Waits until the session has opened, since the connect and the session arrive
        // asynchronously.
        Headset.idleUntil { "session opened" in service.events }
    }

    @Test
    fun boundServiceConnectsTheHeadsetAndOpensTheSession() {
        connectThroughBinder()
        // Connected must come before session opened.
        assertEquals(listOf("gaia connected ${Headset.ADDRESS}", "session opened"),
            service.events.filter { it.startsWith("gaia") || it.startsWith("session") })
        assertEquals(headset.device, Barista.connectedGaiaDevice)
        // The product id reaches the basics listener without the test asking for it.
        assertTrue(basics.events.contains("product ${0x1234}"))
    }

    @Test
    fun disconnectReachesTheServiceAndForgetsTheDevice() {
        connectThroughBinder()
        service.disconnect()
        Headset.idleUntil { "gaia disconnected ${Headset.ADDRESS}" in service.events }
        // The service has forgotten the device by the time it reports the disconnect.
        assertEquals(null, service.getDevice())
        // The headset side then sees the link closed too.
        Headset.idleUntil { !headset.isLinkOpen }
    }

    @Test
    fun headsetDroppingTheLinkReachesTheService() {
        connectThroughBinder()
        headset.dropLink()
        Headset.idleUntil { "gaia disconnected ${Headset.ADDRESS}" in service.events }
        // A drop from the headset's side also clears Barista's connected device.
        assertEquals(null, Barista.connectedGaiaDevice)
    }

    @Test
    fun connectingAnotherDeviceReportsTheFormerOneDisconnected() {
        connectThroughBinder()
        val other = context.getSystemService(BluetoothManager::class.java)!!.adapter.getRemoteDevice("66:77:88:99:AA:BB")
        service.connect(other)
        Headset.idleUntil { service.events.any { it.startsWith("gaia disconnected") } }
        // The first disconnect reported is the headset's, so the former device is let go when the
        // new one is asked for.
        assertEquals("gaia disconnected ${Headset.ADDRESS}", service.events.first { it.startsWith("gaia disconnected") })
    }

    @Test
    fun basicsFetchTheApplicationVersionAndPassOnUserActions() {
        // Set before connecting so the headset answers the fetch with it.
        headset.setApplicationVersion("4.5.6")
        connectThroughBinder()
        Barista.basics.fetchAppVersion()
        Barista.basics.subscribeUserActions()
        // The press is sent only once the headset holds the user-action registration.
        Headset.idleUntil { headset.isUserActionRegistered }
        headset.pressButton(0x6002)
        Headset.idleUntil { "action ${0x6002}" in basics.events }
        assertTrue("version 4.5.6" in basics.events)
    }

    @Test
    fun batteryUpdatesGiveTheLevelAndARangeAroundItAndChargerEventsReachTheListener() {
        headset.setBatteryLevel(50)
        connectThroughBinder()
        Barista.basics.subscribeChargerConnection()
        Barista.basics.subscribeBatteryCharged()
        Barista.basics.subscribeBatteryLevel()
        // Waits for the battery-level registration, whose bytes the next line checks.
        Headset.idleUntil { headset.getRegistration(BasicPlugin.EVENT_BATTERY_LEVEL) != null }
        // For level 50 the registration carries 35 and 95, a range around the level.
        assertArrayEquals(byteArrayOf(35, 95), headset.getRegistration(BasicPlugin.EVENT_BATTERY_LEVEL))
        headset.sendEvent(BasicPlugin.EVENT_CHARGER_CONNECTION, 1)
        headset.sendEvent(BasicPlugin.EVENT_BATTERY_CHARGED)
        Headset.idleUntil { "charged" in basics.events }
        // The current level comes first, then the two events in the order the headset sent them.
        assertEquals(listOf("battery 50", "charger true", "charged"),
            basics.events.filter { it.startsWith("battery") || it.startsWith("charge") })
    }

    @Test
    fun zeenyStartsASessionReadsTheVoiceIdAndHearsKeepAlives() {
        // Bytes 0 to 15, which the listener receives as the hex string 000102…0f.
        headset.setVoiceId(ByteArray(16) { it.toByte() })
        connectThroughBinder()
        BaristaZeeny.startSession()
        BaristaZeeny.getVoiceId()
        BaristaZeeny.setupKeepAlive(30)
        Headset.idleUntil { headset.isKeepAliveRegistered }
        headset.sendKeepAlive()
        Headset.idleUntil { "keep-alive" in zeeny.events }
        // The session starts with welcomeBack true.
        assertEquals(listOf("session SUCCESSFUL true", "voice SUCCESSFUL 000102030405060708090a0b0c0d0e0f", "keep-alive"),
            zeeny.events)
        // The interval given to setupKeepAlive is the one the headset registers.
        assertEquals(30, headset.keepAliveInterval)
    }

    @Test
    fun audioProfileConnectionsReachTheServiceHooks() {
        headset.connectAudio(context)
        // Connecting audio reaches both the audio hook and the headset hook.
        Headset.idleUntil { "audio connected" in service.events && "headset connected" in service.events }
        headset.disconnectAudio(context)
        Headset.idleUntil { "audio disconnected" in service.events && "headset disconnected" in service.events }
    }

    @Test
    fun headsetAudioOpeningAndClosingReachTheSessionHooks() {
        headset.connectAudio(context)
        Headset.idleUntil { "headset connected" in service.events }
        // The two broadcasts are sent directly, opened then closed.
        for (state in listOf(BluetoothHeadset.STATE_AUDIO_CONNECTED, BluetoothHeadset.STATE_AUDIO_DISCONNECTED)) {
            context.sendBroadcast(Intent(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, state).putExtra(BluetoothDevice.EXTRA_DEVICE, headset.device))
        }
        Headset.idleUntil { "headset session closed" in service.events }
        // Only the headset session hooks answer these broadcasts; no GAIA event comes.
        assertEquals(listOf("headset session opened", "headset session closed"),
            service.events.filter { it.startsWith("headset session") || it.startsWith("gaia") })
    }

    @Test
    fun aReceiverWithoutAListenerLetsGaiaBroadcastsPass() {
        // No assertion: it passes when onReceive with a null listener returns without throwing.
        ConnectionStateReceiver(null).onReceive(context, Intent(GAIAConnection.ACTION_CONNECTION_STATE_CHANGED)
            .putExtra(GAIAConnection.EXTRA_CONNECTION_STATE, GAIAConnection.State.CONNECTED.value)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, headset.device))
    }

    @Test
    fun enablingBluetoothNeedsTheConnectPermission() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // Starts from a disabled adapter.
        adapter.disable()
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH)
        Barista.bluetooth.enable()
        // BLUETOOTH alone does not let enable turn the adapter on.
        assertFalse(adapter.isEnabled)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        Barista.bluetooth.enable()
        assertTrue(adapter.isEnabled)
    }

    @Test
    fun bluetoothListsPairedAndConnectedDevices() {
        // The headset profile proxy must be in place before devices are listed.
        Headset.idleUntil { ConnectionHolder.bredrConnection?.headsetProfile != null }
        assertEquals(listOf(headset.device), Barista.bluetooth.pairedDevices)
        // Paired but not yet connected, so the connected list stays empty until audio connects.
        assertEquals(emptyList<BluetoothDevice>(), Barista.bluetooth.connectedDevices)
        headset.connectAudio(context)
        Headset.idleUntil { Barista.bluetooth.connectedDevices.isNotEmpty() }
        assertEquals(listOf(headset.device), Barista.bluetooth.connectedDevices)
        assertEquals(headset.device, Barista.bluetooth.audioConnectedDevice)
    }

    @Test
    fun serviceRequestsNeedBackgroundModeAndAServiceClass() {
        // The checks come in order: background mode first, then the service class.
        val notInBackground = assertThrows(IllegalStateException::class.java) { Barista.connect(context, headset.device) }
        assertEquals("Not in background mode condition", notInBackground.message)
        // create(null) leaves no service class, so disconnect fails on that check.
        Barista.create(null).setBackgroundMode(true)
        val noClass = assertThrows(IllegalStateException::class.java) { Barista.disconnect(context) }
        assertEquals("Service Class not set", noClass.message)
        // start also refuses when there is no service class.
        assertThrows(IllegalStateException::class.java) { Barista.create(null).start(context) }
    }

    @Test
    fun activityBindsTheServiceAndConnectsTheDeviceItRestores() {
        // bindService for the TestService component then receives this service's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            ComponentName(context, TestService::class.java), service.onBind(Intent()))
        val activity = Robolectric.buildActivity(TestActivity::class.java)
        activity.get().restored = headset.device
        // The theme is set before setup runs the activity's creation.
        activity.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        activity.setup()
        Headset.idleUntil { "session opened" in service.events }
        // The bound service connected the restored device.
        assertEquals(headset.device, service.getDevice())
        activity.destroy()
    }
}
