/*
 * Acts as a paged list that stays empty. Both fetch directions report zero new items through
 * onSuccess right away, and the has-more flags and the load strategy tell callers that nothing
 * more can be loaded.
 */
package com.syrino.android.data.models.generic

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A legacy pageable model that never holds items; fetching reports zero new items.
 */
@Deprecated("This class is no longer in use. Please use IndexablePageableModel")
class LegacyEmptyIndexablePageableModel<T: Any> : LegacyListIndexablePageableModel<T>() {

    /**
     * Reports 0 new items at once, without starting any request; onError is never invoked by this
     * method.
     */
    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        MNCallback.safeInvoke(onSuccess, 0)
    }

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        MNCallback.safeInvoke(onSuccess, 0)
    }

    override val hasNext: Boolean
        get() = false

    override val hasPrevious: Boolean
        get() = false

    override val loadStrategy: InfiniteLoadStrategy
        get() = InfiniteLoadStrategy.NONE
}
