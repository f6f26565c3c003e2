/*
 * Stand-in for the billing library leftover's log transport holder (EventSink): the transport, a
 * flag set when it could not be made, and send, which logs each message unless disabled.
 */
package billing

import android.util.Log
import com.google.android.gms.internal.play_billing.zzlk

class BillingTransport {
    var transport: Any? = null
    var disabled: Boolean = false

    fun send(message: zzlk) {
        if (!disabled) {
            Log.d("BillingLogger", "send $message")
        }
    }
}
