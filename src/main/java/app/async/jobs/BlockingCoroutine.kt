/*
 * Coroutine whose completion wakes a thread parked while waiting for it; it records that thread
 * and an optional event loop, and reports itself as scoped. When it completes on any other thread,
 * afterCompletion unparks the blocked thread through the installed coroutines time source if there
 * is one, and through LockSupport otherwise.
 */
@file:Suppress(
  "INVISIBLE_MEMBER",
  "INVISIBLE_REFERENCE",
  "EXPOSED_PARAMETER_TYPE",
  "EXPOSED_PROPERTY_TYPE"
)
@file:OptIn(InternalCoroutinesApi::class)

package app.async.jobs

import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.AbstractTimeSource
import kotlinx.coroutines.EventLoop
import kotlinx.coroutines.InternalCoroutinesApi

class BlockingCoroutine<T> : AbstractCoroutine<T> {
  constructor(parentContext: CoroutineContext, blockedThread: Thread, eventLoop: EventLoop?) : super(parentContext, true, true) {
    this.blockedThread = blockedThread
    this.eventLoop = eventLoop
  }

  val blockedThread: Thread

  val eventLoop: EventLoop?

  override val isScopedCoroutine: Boolean
    get() = true

  override fun afterCompletion(state: Any?) {
    // wake up blocked thread
    if (Thread.currentThread() != blockedThread) {
      val timeSource: AbstractTimeSource? = kotlinx.coroutines.timeSource
      if (timeSource != null) timeSource.unpark(blockedThread) else LockSupport.unpark(blockedThread)
    }
  }
}
