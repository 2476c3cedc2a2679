/*
 * Each call decrements the shared count and, once it reaches zero or below, logs completion and
 * passes the stored action to MNCallback.safeInvoke.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

class CompletionCountdownFunction(val count: AtomicInteger, action: AsyncCompletionAction) : () -> Unit {
    val action: MNAction = action

    override fun invoke() {
        // A count of 2 fires on the second call, and again on every later call.
        if (count.decrementAndGet() <= 0) {
            Timber.d("All async operations completed.")
            MNCallback.safeInvoke(action)
        }
    }
}
