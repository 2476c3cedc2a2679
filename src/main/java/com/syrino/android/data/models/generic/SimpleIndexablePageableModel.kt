/*
 * Serves a fixed, non-paged list through the suspend-based pageable contract. Items live in the
 * ArrayList inherited from ListIndexablePageableModel, filled by the list constructor or by
 * callers through the public items property. Fetching in either direction logs an error and
 * reports a bad-application-state CommandError via onError. hasNext and hasPrevious stay false and
 * the load strategy is NONE, which tells callers there is nothing more to load.
 */
package com.syrino.android.data.models.generic

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import timber.log.Timber

/**
* IndexablePageableModel implementation that has no support for pagination.
* It is useful for encapsulating results and provide reference accesses.
*/
open class SimpleIndexablePageableModel<T : Any> : ListIndexablePageableModel<T> {
    constructor() : super()
    /**
     * Copies the elements into this model's own ArrayList, so later changes to the argument list
     * do not affect the model.
     */
    constructor(items: List<T>) : super() {
        this.items.addAll(items)
    }

    /*
     * IndexablePageableModel Overrides
     */
    override suspend fun fetchNext(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        Timber.e("Not Supported: Fetch Next Invoked")
        // onSuccess is never invoked by either fetch method.
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    override suspend fun fetchPrevious(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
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
