/*
 * Loads networks that match a search term, page by page, for a forward-only infinite list, and
 * exposes the loaded ones by index. The term is set from outside. clear() restarts at page 1 and
 * turns paging back on, and each fetchNext asks NetworkPresenter for the current page of 20 and
 * appends what comes back. Because hasNext starts false, clear() must run before the first fetch;
 * otherwise that fetch reports 0 without making any request.
 */
package com.syrino.android.features.onboarding.external.screens.searchnetwork

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.extensions.empty
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class ExternalNetworksLoader :
    LegacyIndexablePageableModel<Network>
{
    //region Fields
    override var hasNext = false
        private set
    /**
     * Nothing in this class sets this to true, so backward paging stays off.
     */
    override var hasPrevious = false
        private set

    var searchArgument: String = String.empty()

    private var results = mutableListOf<Network>()
    /**
     * Pages start at 1. clear() resets the page to 1, and each successful fetch moves it forward
     * by one.
     */
    private var currentPage = 1

    override val loadStrategy: InfiniteLoadStrategy = InfiniteLoadStrategy.FORWARD
    //endregion Fields

    //region Logic
    override fun clear() {
        results.clear()
        currentPage = 1
        hasNext = true
    }

    override fun fetchNext(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ) {
        // Execution stops at this check, so no further request is made after the last page.
        if (!hasNext) {
            Timber.d("All Networks have been loaded. Nothing more to paginate.")
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }

        // Example: after clear(), the first call requests page 1 and moves to page 2. Once a page
        // comes back with no items, hasNext turns false, and the next call returns 0 at the check
        // above.
        if (!searchArgument.isBlank()) {
            NetworkPresenter.getCommunities(
                handler,
                searchArgument,
                currentPage,
                NUM_PER_PAGE,
                { networks ->
                    currentPage++
                    if (networks.items.isEmpty()) hasNext = false
                    results.addAll(networks.items.map { Network.from(it) })
                    onSuccess.accept(networks.size())
                },
                { error -> onError.accept(error) }
            )
        } else {
            // A blank term empties the results and turns paging off. The list then stays empty
            // until a non-blank term is set and clear() runs again.
            clear()
            hasNext = false
            onSuccess.accept(0)
        }
    }

    /**
     * Success path of fetchNext's page request: advances the page, stops paging on an empty page,
     * appends the networks and reports how many arrived.
     */
    internal fun handleNetworksPage(onSuccess: MNConsumer<Any?>, networks: com.syrino.android.data.json.ListData<*>) {
        currentPage++
        if (networks.items.isEmpty()) hasNext = false
        // Items that are not NetworkData are dropped here, while the emptiness check on the line
        // above counts all items.
        results.addAll(networks.items.filterIsInstance<com.syrino.android.data.json.space.NetworkData>().map { Network.from(it) })
        onSuccess.accept(networks.size())
    }

    override fun fetchPrevious(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    ) {
        // No request is made; success with 0 items is reported, which matches the forward-only
        // load strategy.
        Timber.e("Not Supported: Fetch previous communities invoked")
        onSuccess.accept(0)
    }

    override val count: Int get() = results.size

    override fun getItem(index: Int): Network = results[index]

    /**
     * Uses equals on Network and returns -1 when the item is not among the loaded results.
     */
    override fun getItemPosition(item: Network): Int = results.indexOf(item)

    /**
     * Removing through this iterator also removes the item from the loaded results.
     */
    override fun iterator(): MutableIterator<Network> = results.iterator()
    //endregion Logic

    //region Companion
    companion object {
        private const val NUM_PER_PAGE = 20
    }
    //endregion Companion
}
