/*
 * Stand-in for the library leftover's executor (Flowable.awaitTask): runs each task at once on
 * the calling thread.
 */
package tasks

import java.util.concurrent.Executor

object DirectExecutor : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
