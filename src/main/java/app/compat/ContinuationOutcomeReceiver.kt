/*
 * Bridges a one-shot OutcomeReceiver callback into a coroutine continuation: a result resumes it
 * normally, and an error resumes it by throwing that error.
 */
package app.compat

import android.os.Build
import android.os.OutcomeReceiver
import androidx.annotation.RequiresApi
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

@RequiresApi(Build.VERSION_CODES.S)
internal class ContinuationOutcomeReceiver<R, E : Throwable>(
    private val continuation: Continuation<R>
) : AtomicBoolean(), OutcomeReceiver<R, E> {

    override fun onError(error: E) {
        // The inherited flag flips only once, so the first callback resumes the continuation and
        // any later call is ignored.
        if (compareAndSet(false, true)) {
            continuation.resumeWithException(error)
        }
    }

    override fun onResult(result: R) {
        if (compareAndSet(false, true)) {
            continuation.resume(result)
        }
    }
    override fun toString(): String = "ContinuationOutcomeReceiver(outcomeReceived = ${get()})"
}
