/*
 * Turns a CommandError callback into a SimpleResult.Failure that completes a CompletableDeferred,
 * so the awaiting coroutine receives the error as a value rather than an exception.
 */
package app.query.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import java.io.Serializable

class DeferredErrorHandler<R>(private val deferred: CompletableDeferred<R>, private val type: Int) :
	MNConsumer<CommandError>,
	Serializable {
	@Suppress("UNCHECKED_CAST")
	override fun acceptThrows(t: CommandError) {
		// Type 0 logs at error level and any other type logs at debug level; both branches
		// complete the deferred the same way.
		when (type) {
			0 -> t.also {
				Timber.e("I'm sorry Android, I'm afraid I can't do those: ${it.message}")
				deferred.complete(SimpleResult.Failure<Any?, Any?>(t) as R)
			}
			else -> t.also {
				Timber.d("Failed to query for post: ${it.message}")
				deferred.complete(SimpleResult.Failure<Any?, Any?>(t) as R)
			}
		}
	}
}
