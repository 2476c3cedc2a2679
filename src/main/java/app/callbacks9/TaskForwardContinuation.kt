/*
 * Packs three callbacks that each cast `source`. `apply` runs a list-to-list function. `run` shows
 * a live broadcast's chat if it is hidden and returns false. `then` copies a finished task's
 * outcome into a TaskCompletionSource and returns null, so any chained task yields null.
 */
package app.callbacks9

import androidx.arch.core.util.Function
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.CancellationException
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment

// Shared callback; the expected type of source depends on which method is called.
class TaskForwardContinuation(val source: Any) : Function<Any?, Any?>, Continuation<Any?, Any?>, MNResult<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): Any? {
        return (source as Function1<List<*>, List<*>>).invoke(input as List<*>)
    }

    override fun run(): Any? {
        val fragment = source as LiveBroadcastFragment
        if (!fragment.chatVisible) {
            fragment.toggleChat()
        }
        return false
    }

    override fun then(task: Task<Any?>): Any? {
        @Suppress("UNCHECKED_CAST")
        val tcs = source as TaskCompletionSource<Any?>
        // Success is checked first, then a stored exception, then cancellation, which becomes a
        // CancellationException. If none holds, the source is left untouched.
        if (task.isSuccessful) {
            tcs.setResult(task.result)
        } else if (task.exception != null) {
            tcs.setException(task.exception!!)
        } else if (task.isCanceled) {
            tcs.setException(CancellationException("Task was cancelled"))
        }
        return null
    }
}
