/*
 * The application binds DeviceListenerService by itself, and the tests wait for app.service. They
 * pair a Headset, connect through the service, and read the results from the static
 * ComponentRegistry and StateStore. The registry is released before and after each test, and
 * tearDown unbinds the service and lets the main looper run the unbinding. The two started-service
 * tests call onStartCommand by hand with the last started intent, the one Barista.connect started.
 */
package jp.melvalia.Zeeny.service

import android.Manifest
import android.app.Notification
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import app.device.ButtonAction
import app.device.ComponentRegistry
import app.device.DeviceModel
import app.device.FirmwareVersion
import app.device.StateStore
import app.observer.ObservableTarget
import app.util.DeviceHelper
import java.util.concurrent.CopyOnWriteArrayList
import jp.melvalia.Zeeny.R
import jp.melvalia.Zeeny.ZeenyApplication
import jp.melvalia.lib.baristacore.Barista
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.headset.Headset
import subscribers.ConsumerSubscriber

/** The application binds the device service, which connects the headset and fills the registry. */
@RunWith(RobolectricTestRunner::class)
class DeviceListenerServiceTest {
    private val app = RuntimeEnvironment.getApplication() as ZeenyApplication
    private lateinit var headset: Headset
    /**
     * A getter, so it reads the service the application holds at each access.
     */
    private val service get() = app.service as DeviceListenerService
    private val table = ComponentRegistry.deviceInfo

    @Before
    fun setUp() {
        ComponentRegistry.releaseAll() // the registry is static: start from a fresh process's
        headset = Headset.pairAndPrepare(app)
        shadowOf(headset.device).setName("Sonvelo Pro")
        // Tests use service only after the application's binding has delivered it.
        Headset.idleUntil { app.service != null }
    }

    @After
    fun tearDown() {
        app.unbindService(app.connection)
        // The main looper is idled so the unbinding runs before the registry is cleared.
        shadowOf(Looper.getMainLooper()).idle()
        ComponentRegistry.releaseAll()
    }

    /** Connects as MainActivity.connectAudioDevice does, through the application's service. */
    private fun connect() {
        // openConnection is skipped when Barista is already open.
        if (!Barista.isOpen) Barista.openConnection()
        service.connect(headset.device)
        // The voice ID arrives after the session opens, so the test waits for both.
        Headset.idleUntil { ComponentRegistry.connection.sessionOpen.get() == true && table.voiceId.get() != null }
    }

    @Test
    fun startedServiceShowsItsForegroundNotification() {
        Barista.connect(app, headset.device)
        // As Android would, the started intent reaches the bound service.
        val intent = shadowOf(app).allStartedServices.last()
        assertEquals(DeviceListenerService::class.java.name, intent.component?.className)
        // Flags 0 and startId 1, as a first start would bring.
        service.onStartCommand(intent, 0, 1)
        val notification = shadowOf(service).lastForegroundNotification
        // The foreground notification's text must be the battery title string.
        assertEquals(app.getString(R.string.notification_battery_title),
            notification.extras.getString(Notification.EXTRA_TEXT))
        Headset.idleUntil { ComponentRegistry.connection.sessionOpen.get() == true }
    }

    @Test
    fun withoutTheConnectPermissionTheStartedServiceStopsRatherThanStayOutOfTheForeground() {
        Barista.connect(app, headset.device)
        val intent = shadowOf(app).allStartedServices.last()
        // The permission is denied after the service was started, so only onStartCommand sees it
        // missing. It must answer START_NOT_STICKY and stop itself.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent, 0, 1))
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun sessionFillsTheRouteTable() {
        headset.setApplicationVersion("4.5.6")
        connect()
        // productId and applicationVersion can arrive after connect's own conditions are met, so
        // the test waits for them too.
        Headset.idleUntil { table.productId.get() != null && table.applicationVersion.get() != null }
        assertEquals(Headset.ADDRESS, table.deviceAddress.get())
        assertEquals("Sonvelo Pro", table.deviceName.get())
        assertEquals(0x1234, table.productId.get())
        assertEquals(DeviceModel.ZNY7, table.model.get())
        // The string "4.5.6" set on the headset must arrive parsed as FirmwareVersion(4, 5, 6).
        assertEquals(FirmwareVersion(4, 5, 6), table.applicationVersion.get())
        assertEquals("a0a1a2a3a4a5a6a7a8a9aaabacadaeaf", table.voiceId.get())
    }

    @Test
    fun aDeviceOutsideTheAddressRangeIsKnownOnlyByItsName() {
        val other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("12:34:56:78:9A:BC")
        // This address is outside the range, so the model is Unknown until a matching name is set,
        // and then NA13.
        assertEquals(DeviceModel.Unknown, DeviceHelper.detectModel(other))
        shadowOf(other).setName("Sonvelo TWS /L")
        assertEquals(DeviceModel.NA13, DeviceHelper.detectModel(other))
    }

    @Test
    fun doubleClickGivesEscape() {
        // Values are appended by the subscriber while the test thread polls the list, so a
        // CopyOnWriteArrayList holds them.
        val events = CopyOnWriteArrayList<Any?>()
        val subscriber = ConsumerSubscriber(object : ObservableTarget {
            override fun accept(value: Any?) { events += value }
        })
        // Subscribing before connect keeps the first button event from being missed.
        StateStore.buttonEvents.subscribe(subscriber)
        connect()
        Headset.idleUntil { headset.isUserActionRegistered }
        headset.pressButton(0x6011)
        headset.pressButton(0x6012)
        Headset.idleUntil { events.isNotEmpty() }
        // The two presses together must give exactly one ESCAPE.
        assertEquals(listOf(ButtonAction.ESCAPE), events)
        // cancel sets the flag that stops delivery and cancels the upstream, so later events no
        // longer reach this list.
        subscriber.cancel()
    }

    @Test
    fun disconnectResetsTheRegistry() {
        connect()
        headset.disconnectAudio(app)
        // Once the voice ID is cleared, the session must be closed, and address, model and version
        // must all be null.
        Headset.idleUntil { table.voiceId.get() == null }
        assertEquals(false, ComponentRegistry.connection.sessionOpen.get())
        assertTrue(table.deviceAddress.get() == null && table.model.get() == null && table.applicationVersion.get() == null)
    }
}
