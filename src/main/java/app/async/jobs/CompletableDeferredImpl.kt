/*
 * CompletableDeferred built on JobSupport, created active and linked to its parent job. complete
 * and completeExceptionally both go through makeCompleting, the second wrapping the exception in
 * CompletedExceptionally, and each returns whether this call set the final state. getCompleted,
 * await and onAwait read the stored state and cast it to T without a check. onCancelComplete true
 * makes cancellation complete the job directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR", "UNCHECKED_CAST")
@file:OptIn(ExperimentalCoroutinesApi::class, InternalCoroutinesApi::class)

package app.async.jobs

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.selects.SelectClause1

class CompletableDeferredImpl<T> : JobSupport, CompletableDeferred<T> {
  override val onCancelComplete: Boolean
    get() = true

  override val onAwait: SelectClause1<T>
    get() = onAwaitInternal as SelectClause1<T>

  override fun complete(value: T): Boolean {
    return makeCompleting(value)
  }

  override fun completeExceptionally(exception: Throwable): Boolean {
    return makeCompleting(CompletedExceptionally(exception))
  }

  override fun getCompleted(): T {
    return getCompletedInternal() as T
  }

  override suspend fun await(): T {
    return awaitInternal() as T
  }

  constructor(parent: Job?) : super((true)) {
    initParentJob(parent)
  }
}
