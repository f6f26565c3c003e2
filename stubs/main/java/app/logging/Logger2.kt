/*
 * Stand-in for the library leftover's logger (DeviceHelper.findNativeLib): formats the message
 * with its arguments and writes it to the debug log.
 */
package app.logging

import android.util.Log

class Logger2(private val tag: String) {
    fun d(format: String, args: Array<Any>) {
        Log.d(tag, String.format(format, *args))
    }
}
