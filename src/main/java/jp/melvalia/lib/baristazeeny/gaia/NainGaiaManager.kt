/*
 * Builds vendor command payloads, sends them through Barista.vendor, and turns the later
 * responses, errors and notifications into calls on the stored listener. The sending methods
 * return at once. Each reply comes back through handleResponse or handleError, which share one
 * handler per command; the error path passes null data plus the reason. The ByteArray helpers
 * write big-endian integers into fixed-size payloads.
 */
package jp.melvalia.lib.baristazeeny.gaia

import android.util.Log
import java.nio.ByteBuffer
import jp.melvalia.lib.baristacore.Barista
import jp.melvalia.lib.baristazeeny.BaristaZeeny
import jp.melvalia.lib.baristazeeny.BaristaZeenyListener

class NainGaiaManager {
    /**
     * Set by BaristaZeeny.setListener. Every handler calls it through ?., so replies that arrive
     * while it is null are lost.
     */
    var listener: BaristaZeenyListener? = null

    companion object {
        private val TAG = NainGaiaManager::class.simpleName
    }

    private fun Byte.toByteArray(): ByteArray = ByteBuffer.allocate(1).put(this).array()

    private fun Double.toByteArray(): ByteArray {
        return ByteBuffer.allocate(8).putLong(this.toBits()).array()
    }

    private fun Int.toByteArray(): ByteArray = ByteBuffer.allocate(4).putInt(this).array()

    /**
     * Routes a failed command to the same handler its success would use, with null data. Command
     * IDs not listed here are ignored.
     */
    fun handleError(commandID: Int, reason: Int) {
        Log.d(TAG, "handleResponse: $commandID")
        when (commandID) {
            NainGaiaConstant.V1V2Commands.START_SESSION -> handleStartSessionResponse(null, reason)
            NainGaiaConstant.V1V2Commands.REQUEST_VOICE_DIAL_DISABLING ->
                handleVoiceDialDisablingResponse(null, reason)
            NainGaiaConstant.V1V2Commands.INITIATE_VOICE_DIAL ->
                handleInitiateVoiceDialResponse(null, reason)
            NainGaiaConstant.V1V2Commands.REQUEST_AVRCP_DISABLING ->
                handleAVRCPDisablingResponse(null, reason)
            NainGaiaConstant.V1V2Commands.VOICE_ID -> handleGetVoiceIdResponse(null, reason)
        }
    }

    /**
     * Only the low 8 bits of eventID are compared, and only KEEP_ALIVE is acted on; other events
     * are ignored.
     */
    fun handleNotification(eventID: Int, payload: ByteArray?) {
        Log.d(TAG, "handleNotification: $eventID")
        when (eventID.toByte()) {
            NainGaiaConstant.NotificationEvents.KEEP_ALIVE -> handleKeepAliveNotification()
        }
    }

    fun handleResponse(commandID: Int, payload: ByteArray?) {
        Log.d(TAG, "handleResponse: $commandID")
        when (commandID) {
            NainGaiaConstant.V1V2Commands.START_SESSION -> handleStartSessionResponse(payload, null)
            NainGaiaConstant.V1V2Commands.REQUEST_VOICE_DIAL_DISABLING ->
                handleVoiceDialDisablingResponse(payload, null)
            NainGaiaConstant.V1V2Commands.INITIATE_VOICE_DIAL ->
                handleInitiateVoiceDialResponse(payload, null)
            NainGaiaConstant.V1V2Commands.REQUEST_AVRCP_DISABLING ->
                handleAVRCPDisablingResponse(payload, null)
            NainGaiaConstant.V1V2Commands.VOICE_ID -> handleGetVoiceIdResponse(payload, null)
        }
    }

    /**
     * Any non-null error maps to UNKNOWN_ERROR, whatever its value; the response payload is not
     * read.
     */
    private fun handleAVRCPDisablingResponse(data: ByteArray?, error: Int?) {
        if (error == null) {
            Log.d(TAG, "REQUEST_AVRCP_DISABLING successful")
            listener?.didAcceptAVRCPDisabled(BaristaZeeny.Result.SUCCESSFUL)
        } else {
            Log.d(TAG, "REQUEST_AVRCP_DISABLING error")
            listener?.didAcceptAVRCPDisabled(BaristaZeeny.Result.UNKNOWN_ERROR)
        }
    }

    private fun handleGetVoiceIdResponse(data: ByteArray?, error: Int?) {
        if (error != null) {
            Log.d(TAG, "VOICE_ID error")
            listener?.didGetVoiceId(BaristaZeeny.Result.UNKNOWN_ERROR, null)
        } else if (data != null && data.size == 16) {
            Log.d(TAG, "VOICE_ID successful")
            // Each byte becomes two lowercase hex digits, giving a 32-character string; for
            // example, a byte of -1 formats as ff.
            val hash = data.indices.joinToString("") { "%02x".format(data[it]) }
            listener?.didGetVoiceId(BaristaZeeny.Result.SUCCESSFUL, hash)
        }
    }

    private fun handleInitiateVoiceDialResponse(data: ByteArray?, error: Int?) {
        if (error == null) {
            Log.d(TAG, "INITIATE_VOICE_DIAL successful")
            listener?.didActivateVoiceAssistant(BaristaZeeny.Result.SUCCESSFUL)
        } else {
            Log.d(TAG, "INITIATE_VOICE_DIAL error")
            listener?.didActivateVoiceAssistant(BaristaZeeny.Result.UNKNOWN_ERROR)
        }
    }

    private fun handleKeepAliveNotification() {
        listener?.didReceiveKeepAlive()
    }

    private fun handleStartSessionResponse(data: ByteArray?, error: Int?) {
        Log.d(TAG, "START_SESSION successful")
        if (error != null) {
            listener?.didSessionStart(BaristaZeeny.Result.UNKNOWN_ERROR, null)
        } else if (data != null && data.size > 1) {
            // welcomeBack is true only when the second byte is 0; for example, [x, 0] gives true
            // and [x, 1] gives false.
            val welcomeBack = data[1] == 0.toByte()
            listener?.didSessionStart(BaristaZeeny.Result.SUCCESSFUL, welcomeBack)
        }
    }

    private fun handleVoiceDialDisablingResponse(data: ByteArray?, error: Int?) {
        if (error == null) {
            Log.d(TAG, "REQUEST_VOICE_DIAL_DISABLING successful")
            listener?.didAcceptVoiceAssistantDisabled(BaristaZeeny.Result.SUCCESSFUL)
        } else {
            Log.d(TAG, "REQUEST_VOICE_DIAL_DISABLING error")
            listener?.didAcceptVoiceAssistantDisabled(BaristaZeeny.Result.UNKNOWN_ERROR)
        }
    }

    fun initiateVoiceDial() {
        Barista.vendor.sendCommand(
            NainGaiaConstant.VENDOR_NAIN,
            NainGaiaConstant.V1V2Commands.INITIATE_VOICE_DIAL,
            null
        )
    }

    fun requestGetVoiceID() {
        Barista.vendor.sendCommand(
            NainGaiaConstant.VENDOR_NAIN,
            NainGaiaConstant.V1V2Commands.VOICE_ID,
            null
        )
    }

    fun requestVoiceDialDisabling(disable: Boolean) {
        // The flag is sent as a one-byte payload: 1 when disable is true, 0 otherwise.
        val v = if (disable) 1 else 0
        val payload = v.toByte().toByteArray()
        Barista.vendor.sendCommand(
            NainGaiaConstant.VENDOR_NAIN,
            NainGaiaConstant.V1V2Commands.REQUEST_VOICE_DIAL_DISABLING,
            payload
        )
    }

    fun setAVRCPDisabled(disable: Boolean) {
        val v = if (disable) 1 else 0
        val payload = v.toByte().toByteArray()
        Barista.vendor.sendCommand(
            NainGaiaConstant.VENDOR_NAIN,
            NainGaiaConstant.V1V2Commands.REQUEST_AVRCP_DISABLING,
            payload
        )
    }

    fun startSession() {
        Barista.vendor.sendCommand(
            NainGaiaConstant.VENDOR_NAIN,
            NainGaiaConstant.V1V2Commands.START_SESSION,
            null
        )
    }

    fun subscribeKeepAliveNotification(interval: Int?) {
        // With an interval, the payload is the event ID followed by the interval as big-endian 16
        // bits; for example, 300 gives [0x00, 0x01, 0x2C]. Only the low 16 bits are kept, so 70000
        // is sent as 0x1170. Without an interval, only the event ID byte is sent.
        val payload =
            interval?.let { arg -> ByteArray(3).putByte(NainGaiaConstant.NotificationEvents.KEEP_ALIVE, 0).putUInt16(arg, 1) }
                ?: NainGaiaConstant.NotificationEvents.KEEP_ALIVE.toByteArray()
        Barista.vendor.sendCommand(
            NainGaiaConstant.VENDOR_NAIN,
            NainGaiaConstant.V1V2Commands.REGISTER_NOTIFICATION,
            payload
        )
    }

    /**
     * Delegates to putInt with length 1, so only the low 8 bits are written. It returns the array
     * so calls can be chained.
     */
    private fun ByteArray.putByte(v: Byte, offset: Int): ByteArray {
        this.putInt(v.toInt(), 1, offset)
        return this
    }

    // Writes the lowest `length` bytes of `v` big-endian starting at `offset`; out-of-range writes are skipped.
    private fun ByteArray.putInt(v: Int, length: Int, offset: Int) {
        // The whole range from offset to offset + length must fit in the array. Otherwise nothing
        // is written and the array is left unchanged.
        if (offset >= 0 && this.size > offset && length >= 0 && this.size >= length && this.size >= offset + length) {
            // Starts with the most significant requested byte. For length 2 the shifts are 8 then
            // 0, so 300 writes 0x01 then 0x2C.
            var shiftLength = (length - 1) * 8
            for (i in 0 until length) {
                val shiftedBit = (0xFF shl shiftLength)
                this[offset + i] = ((v and shiftedBit) shr shiftLength).toByte()
                shiftLength -= 8
            }
        }
    }

    private fun ByteArray.putUInt8(v: Int, offset: Int): ByteArray {
        this.putInt(v, 1, offset)
        return this
    }

    private fun ByteArray.putUInt16(v: Int, offset: Int): ByteArray {
        this.putInt(v, 2, offset)
        return this
    }

    private fun ByteArray.putUInt32(v: Int, offset: Int): ByteArray {
        this.putInt(v, 4, offset)
        return this
    }
}
