/*
 * Suspends until every given Deferred finishes and resumes with their results in array order, or
 * with the first failure. await starts each deferred and attaches an AwaitAllNode to it. The nodes
 * share a count of unfinished deferreds, lowered atomically through a field updater. One
 * DisposeHandlersOnCancel object detaches all handlers on cancellation or on the first failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
@file:OptIn(ExperimentalCoroutinesApi::class, InternalCoroutinesApi::class)

package app.async.jobs

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.resume
import kotlin.jvm.Volatile
import kotlinx.coroutines.CancelHandler
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.JobNode
import kotlinx.coroutines.suspendCancellableCoroutine

class AwaitAll<T>(val deferreds: Array<out Deferred<T>>) {
  @Volatile
  private var notCompletedCount: Int = deferreds.size

  suspend fun await(): List<T> = suspendCancellableCoroutine { cont ->
    // Start every deferred and listen for its completion
    val nodes = Array(deferreds.size) { i ->
      val deferred = deferreds[i]
      deferred.start()
      AwaitAllNode(cont).apply {
        handle = deferred.invokeOnCompletion(this)
      }
    }
    val disposer = DisposeHandlersOnCancel(nodes)
    // The disposer is set only after every handle exists, because disposeAll reads each node's
    // handle; a node that fires earlier sees null and skips disposal.
    nodes.forEach { it.disposer = disposer }
    // A deferred that has already failed can resume the continuation during the loop above, so the
    // handlers are dropped at once.
    if (cont.isCompleted) {
      disposer.disposeAll()
    } else {
      cont.invokeOnCancellation(disposer)
    }
  }

  inner class AwaitAllNode(val continuation: CancellableContinuation<List<T>>) : JobNode() {
    lateinit var handle: DisposableHandle

    @Volatile
    var disposer: DisposeHandlersOnCancel? = null

    override fun invoke(cause: Throwable?) {
      if (cause != null) {
        // Only the first resume gets a token, so any later failure leaves the result alone.
        val token = continuation.tryResumeWithException(cause)
        if (token != null) {
          continuation.completeResume(token)
          // the first failure wins; drop the remaining completion handlers
          disposer?.disposeAll()
        }
      } else if (notCompletedCountUpdater.decrementAndGet(this@AwaitAll) == 0) {
        // With three deferreds the count goes 3, 2, 1, 0, and only the handler that reaches 0
        // collects all the results.
        continuation.resume(deferreds.map { it.getCompleted() })
      }
    }
  }

  inner class DisposeHandlersOnCancel(val nodes: Array<AwaitAllNode>) : CancelHandler() {
    fun disposeAll() {
      for (node in nodes) node.handle.dispose()
    }

    override fun invoke(cause: Throwable?) {
      disposeAll()
    }

    override fun toString(): String = "DisposeHandlersOnCancel[$nodes]"
  }

  companion object {
    private val notCompletedCountUpdater =
      AtomicIntegerFieldUpdater.newUpdater(AwaitAll::class.java, "notCompletedCount")
  }
}
