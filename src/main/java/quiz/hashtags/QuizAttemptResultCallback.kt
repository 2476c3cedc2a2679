/*
 * Resumes a coroutine waiting on result by completing it with Success or Failure. complete has no
 * effect once the deferred is already completed, so only the first call to acceptThrows counts.
 */
package quiz.hashtags

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import java.io.Serializable

/**
 * Mode 0 completes [result] with a failed hashtag query; any other mode completes it with the loaded quiz attempt.
 */
class QuizAttemptResultCallback(
    @JvmField val result: CompletableDeferred<*>,
    @JvmField val mode: Int
) : MNConsumer<Any?>, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(value: Any?) {
        val deferred = result as CompletableDeferred<Any?>
        when (mode) {
            0 -> {
                // A value that is not a CommandError throws ClassCastException before the deferred
                // is completed, which leaves any awaiter suspended.
                val error = value as CommandError
                Timber.d("Failed to query for highlighted hashtags: ${error.message}")
                deferred.complete(SimpleResult.Failure<Any?, Any?>(error))
            }
            else -> {
                // The received attempt object itself becomes the success value.
                val attempt = value as QuizAttemptThinData
                deferred.complete(SimpleResult.Success<Any?, Any?>(attempt))
            }
        }
    }
}
