package app.callbacks9

import androidx.paging.PageFetcher
import androidx.paging.PagingSource
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation for the suspending paging source generation of [PageFetcher]. */
class FetcherContinuation(
    val fetcher: PageFetcher<Any, Any>,
    continuation: Continuation<Any?>,
) : ContinuationImpl(continuation) {
    // result of suspend coroutine in previous step
    var rawResult: Any? = null

    var resumeLabel = 0

    /**
     * These fields keep generateNewPagingSource's values across suspension points.
     */
    var lastSource: PagingSource<Any, Any>? = null

    var lastFetcher: PageFetcher<Any, Any>? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.rawResult = result
        // Setting the sign bit marks a resume; the lower bits still hold the step to continue
        // from.
        this.resumeLabel = resumeLabel or Int.MIN_VALUE
        return PageFetcher.`_access$generateNewPagingSource`(fetcher, null, this)
    }
}
