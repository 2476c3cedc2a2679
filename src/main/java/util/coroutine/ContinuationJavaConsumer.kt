/*
 * Resumes a coroutine with the first value given to a java.util.function.Consumer, an interface
 * available from API 24.
 */
package util.coroutine

import android.os.Build
import androidx.annotation.RequiresApi
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

@RequiresApi(Build.VERSION_CODES.N)
class ContinuationJavaConsumer<T>(
	private val continuation: Continuation<T>
) : AtomicBoolean(false), Consumer<T> {

	override fun accept(o: T) {
		// The flag flips only once, so later values never resume the continuation again.
		if (compareAndSet(false, true)) {
			continuation.resume(o)
		}
	}

	override fun toString(): String {
		return "ContinuationConsumer(resultAccepted = ${get()})"
	}
}
