/*
 * Scope coroutine that runs on the caller's continuation and is also a Runnable; running it
 * cancels the coroutine with a TimeoutCancellationException that carries timeMillis and the
 * context's delay, and its name includes timeMillis.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.async.jobs

import kotlin.coroutines.Continuation
import kotlin.jvm.JvmField
import kotlinx.coroutines.delay
import kotlinx.coroutines.internal.ScopeCoroutine

class TimeoutCoroutine<U, T : U> : ScopeCoroutine<T>, Runnable {
  constructor(time: Long, continuation: Continuation<U>) : super(continuation.context, continuation) {
    this.timeMillis = time
  }

  @JvmField
  val timeMillis: Long

  override fun run() {
    cancelCoroutine(kotlinx.coroutines.TimeoutCancellationException((timeMillis), context.delay, this))
  }

  override fun nameString(): String {
    return super.nameString() + "(timeMillis=" + timeMillis + ")"
  }
}
