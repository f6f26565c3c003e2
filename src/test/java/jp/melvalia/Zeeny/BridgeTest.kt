/*
 * Issue 6's jobs through MainActivity and the Dart side as the program joins them: the channel,
 * the device-connection events (also as the headset is switched off and on), the device data,
 * the button, the Bluetooth permissions and the rest of the channel.
 */
package jp.melvalia.Zeeny

import io.flutter.embedding.engine.dart.DartExecutor.MethodReply
import io.flutter.embedding.engine.dart.DartExecutor.Sent
import jp.melvalia.Zeeny.start.ZeenyHost
import jp.melvalia.lib.baristacore.Barista
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.headset.Headset

@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    /**
     * Holds the host the current test built, so tearDown can close it; it stays null when a test
     * builds none.
     */
    private var started: ZeenyHost? = null

    /**
     * Every test builds its host here so it is recorded for tearDown; withheld is passed to
     * ZeenyHost and defaults to an empty list.
     */
    private fun start(withheld: Collection<String> = emptyList()) = ZeenyHost(withheld).also { started = it }

    @After
    fun tearDown() {
        // The safe call skips closing when no host was started.
        started?.close()
    }

    /**
     * Returns the same host so a test can chain start().connect().
     */
    private fun ZeenyHost.connect(): ZeenyHost {
        // connect's own reply has to be true before the test waits for the link.
        assertEquals(true, call("connect").value)
        // The true reply does not yet mean isConnected answers true, so the test waits for that.
        Headset.idleUntil { call("isConnected").value == true }
        settle()
        return this
    }

    /**
     * Takes the values of INVOKE messages sent to Dart under that method name, in the order of the
     * sent list. Stream events on DEVICE_CONNECTION have another kind and are left out.
     */
    private fun ZeenyHost.invoked(method: String) =
        dart.getSent().filter { it.kind == Sent.Kind.INVOKE && it.name == method }.map { it.value }

    @Test
    fun connectOpensTheSessionAndTheConnectionEventsReachDart() {
        val host = start()
        // The test listens before connecting, so the first event carries the state at listen time
        // (false), and connecting adds true: [false, true].
        host.listen()
        assertEquals(false, host.call("isConnected").value)
        host.connect()
        val events = host.dart.getSent().filter { it.channel == ZeenyHost.DEVICE_CONNECTION }.map { it.value }
        assertEquals(listOf(false, true), events)
    }

    @Test
    fun theHeadsetSwitchedOffDisconnectsAndSwitchedOnTheServiceReconnectsByItself() {
        val host = start().connect()
        // Here the test listens after connecting, so the list starts with true, then false after
        // the switch-off and true again after the reconnect.
        host.listen()
        host.switchOff()
        // The test waits for the disconnect before switching on, so the false event is sent before
        // the reconnect's true.
        Headset.idleUntil { host.call("isConnected").value == false }
        host.switchOn()
        Headset.idleUntil { host.call("isConnected").value == true }
        val events = host.dart.getSent().filter { it.channel == ZeenyHost.DEVICE_CONNECTION }.map { it.value }
        assertEquals(listOf(true, false, true), events)
    }

    @Test
    fun deviceDataComeFromTheHeadsetAndArePushed() {
        val host = start().connect()
        assertEquals(listOf(1, 2, 3), host.call("getApplicationVersion").value)
        assertEquals(0x1234, host.call("getProductId").value)
        assertEquals(Headset.ADDRESS, host.call("getDeviceAddress").value)
        assertEquals("ZNY11", host.call("getDeviceName").value)
        assertEquals(true, host.call("getBREDRConnected").value)
        val voiceId = host.call("getVoiceId").value
        // A value may be pushed more than once, so contains is used. UpdateVoiceID must come
        // exactly once, with the value getVoiceId returned.
        assertTrue(host.invoked("updateApplicationVersion").contains(listOf(1, 2, 3)))
        assertTrue(host.invoked("updateProductId").contains(0x1234))
        assertEquals(listOf(voiceId), host.invoked("UpdateVoiceID"))
    }

    @Test
    fun aButtonOnTheHeadsetIsATapForDart() {
        val host = start().connect()
        // The button is pressed only once the headset reports the user action registered. The tap
        // push reaches Dart later, so the test waits for it instead of asserting at once.
        Headset.idleUntil { host.headset.isUserActionRegistered }
        host.headset.pressButton(0x6012)
        Headset.idleUntil { host.invoked("didReceiveDeviceTapEvent").isNotEmpty() }
    }

    @Test
    fun withoutThePermissionsConnectAsksAndGrantingOpensTheConnection() {
        // With the BLUETOOTH permissions withheld, connect answers false, leaves a request with
        // code 10, and keeps Barista closed until grant.
        val host = start(ZeenyHost.BLUETOOTH)
        assertEquals(false, host.call("connect").value)
        val request = host.pendingRequest()!!
        assertEquals(10, request.requestCode)
        assertFalse(Barista.isOpen)
        host.grant()
        assertTrue(Barista.isOpen)
    }

    @Test
    fun toastAnswersTrueAndAnUnknownMethodIsNotImplemented() {
        val host = start()
        assertEquals(true, host.call("toast").value)
        // An unknown method gets a NOT_IMPLEMENTED reply rather than an error reply.
        assertEquals(MethodReply.Kind.NOT_IMPLEMENTED, host.call("noSuchMethod").kind)
    }
}
