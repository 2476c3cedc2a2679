/*
 * Cancellation handler that cancels the wrapped Future with mayInterruptIfRunning false whenever
 * it is invoked with a non-null cause; toString names the future.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.async.jobs

import java.util.concurrent.Future
import kotlinx.coroutines.CancelHandler

class CancelFutureOnCancel : CancelHandler {
  val future: Future<*>

  override fun invoke(cause: Throwable?) {
    if (cause != null) future.cancel((false))
  }

  override fun toString(): String {
    return "CancelFutureOnCancel[" + future + "]"
  }

  constructor(future: Future<*>) {
    this.future = future
  }
}
