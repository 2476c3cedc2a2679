/*
 * Resumes a waiting coroutine with Unit the first time the Runnable runs; the inherited atomic
 * flag makes later runs no-ops and shows in toString.
 */
package util.coroutine

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ContinuationRunnable(
    private val continuation: Continuation<Unit>
) : AtomicBoolean(false), Runnable {

	override fun run() {
		if (compareAndSet(false, true)) {
			continuation.resume(Unit)
		}
	}

	override fun toString(): String {
		return "ContinuationRunnable(ran = ${get()})"
	}
}
