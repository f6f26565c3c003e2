/*
 * Stand-in for the library leftover's completion listener (Flowable.awaitTask): resumes the
 * waiting coroutine with the finished task's result, its exception, or a cancellation.
 */
package tasks

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class ContinuationListener(private val continuation: CancellableContinuation<Any?>) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        when {
            exception != null -> continuation.resumeWithException(exception)
            task.isCanceled -> continuation.cancel(CancellationException("Task $task was cancelled normally."))
            else -> continuation.resume(task.result)
        }
    }
}
