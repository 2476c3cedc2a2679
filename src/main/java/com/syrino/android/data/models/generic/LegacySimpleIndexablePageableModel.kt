/*
 * Holds a fixed, non-paged list of items behind the legacy pageable contract, whose fetch methods
 * also take a SubscriptionHandler. Items are supplied through the list constructor into the
 * inherited items collection. Both fetch directions log an error and report a
 * bad-application-state CommandError through onError, and neither calls onSuccess. hasNext and
 * hasPrevious are always false and the load strategy is NONE, so callers that check these flags
 * before fetching never reach that error path.
 */
package com.syrino.android.data.models.generic

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
* IndexablePageableModel implementation that has no support for pagination.
* It is useful for encapsulating results and provide reference accesses.
*/
@Deprecated("This class is no longer in use. Please use SimpleIndexablePageableModel")
open class LegacySimpleIndexablePageableModel<T: Any> : LegacyListIndexablePageableModel<T> {
    constructor() : super()
    /**
     * Appends each element of the given list, in order, to the inherited items collection.
     */
    constructor(items: List<T>) : super() {
        this.items.addAll(items)
    }

    /*
     * IndexablePageableModel Overrides
     */
    override fun fetchNext(
        handler: SubscriptionHandler, onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ) {
        Timber.e("Not Supported: Fetch Next Invoked")
        // The handler and onSuccess are ignored, so callers learn the request ended only through
        // onError.
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    override fun fetchPrevious(
        handler: SubscriptionHandler, onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ) {
        Timber.e("Not Supported: Fetch Previous Invoked")
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    override val hasNext: Boolean
        get() = false

    override val hasPrevious: Boolean
        get() = false

    override val loadStrategy: InfiniteLoadStrategy
        get() = InfiniteLoadStrategy.NONE
}
