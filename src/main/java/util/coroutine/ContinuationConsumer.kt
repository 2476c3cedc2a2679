/*
 * Bridges an androidx Consumer callback to a coroutine by resuming the continuation with the first
 * value accepted.
 */
package util.coroutine

import androidx.core.util.Consumer
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ContinuationConsumer<T>(
    private val continuation: Continuation<T>
) : AtomicBoolean(false), Consumer<T> {

	override fun accept(o: T) {
		// Only the first accept resumes; later values are dropped.
		if (compareAndSet(false, true)) {
			continuation.resume(o)
		}
	}

	override fun toString(): String {
		return "ContinuationConsumer(resultAccepted = ${get()})"
	}
}
