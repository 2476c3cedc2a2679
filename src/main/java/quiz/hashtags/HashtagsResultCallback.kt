/*
 * Bridges a callback-style query into a coroutine by completing a CompletableDeferred with a
 * SimpleResult, so a coroutine awaiting result resumes with that outcome.
 */
package quiz.hashtags

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import java.io.Serializable

/**
 * Mode 0 completes [result] with the loaded hashtags; any other mode completes it with a failed quiz attempt query.
 */
class HashtagsResultCallback(
    @JvmField val result: CompletableDeferred<*>,
    @JvmField val mode: Int
) : MNConsumer<Any?>, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(value: Any?) {
        // This cast is unchecked, so result must accept SimpleResult values. Otherwise an awaiting
        // caller meets the wrong type only when it reads the value.
        val deferred = result as CompletableDeferred<Any?>
        when (mode) {
            0 -> {
                val hashtags = value as ListData<*>
                // Copies the items into a List, so the success value is a plain list.
                val list = hashtags.items.toList()
                deferred.complete(SimpleResult.Success<Any?, Any?>(list))
            }
            else -> {
                val error = value as CommandError
                Timber.d("Failed to query for given quiz attempt: ${error.message}")
                deferred.complete(SimpleResult.Failure<Any?, Any?>(error))
            }
        }
    }
}
