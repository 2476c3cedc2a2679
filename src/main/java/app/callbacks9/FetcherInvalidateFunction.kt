/*
 * Wraps a PageFetcher's invalidate as a Function0 value; invoke casts the stored receiver back to
 * PageFetcher and calls invalidate on it.
 */
package app.callbacks9

import androidx.paging.PageFetcher
import kotlin.jvm.internal.FunctionReferenceImpl

class FetcherInvalidateFunction(fetcher: PageFetcher<*, *>) :
    FunctionReferenceImpl(0, fetcher, PageFetcher::class.java, "invalidate", "invalidate()V", 0),
    kotlin.jvm.functions.Function0<Unit> {

    override fun invoke() {
        PageFetcher.`_access$invalidate`(receiver as PageFetcher<*, *>)
    }
}
