/*
 * Job handler that cancels its Future without interrupting, only when the job completes with a
 * cause; normal completion leaves the Future alone.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.async.jobs

import java.util.concurrent.Future
import kotlinx.coroutines.JobNode

class CancelFutureNode : JobNode {
  val future: Future<*>

  override fun invoke(cause: Throwable?) {
    if (cause != null) {
      future.cancel(false)
    }
  }

  constructor(future: Future<*>) {
    this.future = future
  }
}
