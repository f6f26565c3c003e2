/*
 * The schedulers the app uses: main() posts work to the main thread's looper, where the Flutter
 * channel calls must run.
 */
package rx

import android.os.Handler
import android.os.Looper

object Schedulers {
    private val mainScheduler = object : Scheduler() {
        private val handler by lazy { Handler(Looper.getMainLooper()) }

        override fun schedule(work: Runnable) {
            handler.post(work)
        }
    }

    @JvmStatic
    fun main(): Scheduler = mainScheduler
}
