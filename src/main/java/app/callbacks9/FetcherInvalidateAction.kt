/*
 * Exposes a PageFetcher's invalidate as a no-argument Kotlin function; each invoke calls it on the
 * fetcher held as the reference receiver.
 */
package app.callbacks9

import androidx.paging.PageFetcher
import kotlin.jvm.internal.FunctionReferenceImpl

class FetcherInvalidateAction(fetcher: PageFetcher<*, *>) :
    FunctionReferenceImpl(0, fetcher, PageFetcher::class.java, "invalidate", "invalidate()V", 0),
    () -> Unit {

    override fun invoke() {
        PageFetcher.`_access$invalidate`(receiver as PageFetcher<*, *>)
    }
}
