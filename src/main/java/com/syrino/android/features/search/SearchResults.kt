/*
 * A singleton that holds the results of one search, shared by all callers, and pages them forward
 * one page at a time through NetworkPresenter.search. Its state has two parts: the query (term,
 * space id, sort) and the paging position (nextPage, hasMorePages, loaded results). Changing the
 * term, the space or the sort clears the results and calls notifyChange, so observers of this
 * BaseObservable can fetch again from page 1. Each fetchNext sends the current state; the success
 * callback moves nextPage on by one, appends the items and ends paging when a page comes back
 * empty. Backward paging always reports an error.
 */
package com.syrino.android.features.search

import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.constants.SearchAndDiscoverySupportedTypes
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.search.constants.SearchSortOrderType
import com.syrino.android.features.search.constants.SearchSortType
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

object SearchResults : BaseObservable(), LegacyIndexablePageableModel<SearchResultData> {
    /**
     * Pages are numbered from 1, and nextPage is the page the next fetch will request.
     */
    private const val FIRST_PAGE = 1
    private val searchResults: MutableList<SearchResultData> = ArrayList()
    private var nextPage = FIRST_PAGE
    private var searchTerm = ""
    /**
     * Read once, when the object is first accessed, and replaced only by setSearchTermAndSpaceId.
     */
    private var spaceId = Network.current().id
    private var searchSortType = SearchFragmentModel.SearchSort(SearchSortType.RELEVANCE, SearchSortOrderType.DESCENDING)
    private var hasMorePages = true

    internal fun handleSearchSuccess(onSuccess: MNConsumer<Int>, searchResultData: ListData<SearchResultData>) {
        Timber.d("Fetched ${searchResultData.items.size} Search Results...")
        // For example, after page 1 succeeds nextPage is 2; an empty page still moves nextPage on
        // but sets hasMorePages to false, which ends paging.
        nextPage++
        hasMorePages = searchResultData.items.isNotEmpty()
        searchResults.addAll(searchResultData.items)

        MNCallback.safeInvoke(onSuccess, searchResultData.items.size)
    }

    internal fun handleSearchError(onError: MNConsumer<CommandError>, error: CommandError) {
        Timber.e("Could not perform search fetch: ${error.message}")
        // After an error the next fetch retries the same page; it starts again from page 1 only
        // when no results have been loaded yet.
        if (searchResults.isEmpty()) {
            nextPage = FIRST_PAGE
        }
        MNCallback.safeInvoke(onError, error)
    }

    @JvmStatic
    fun setSearchTermAndSpaceId(term: String, id: Long) {
        // Passing the same term and space keeps the loaded results and sends no change
        // notification.
        if (term == searchTerm && id == spaceId) {
            return
        }

        // clear() also blanks searchTerm, so the new term must be assigned after it.
        clear()
        searchTerm = term
        spaceId = id
        notifyChange()
    }

    override fun clear() {
        Timber.d("Resetting search result list...")
        // spaceId and the sort order survive clear().
        nextPage = FIRST_PAGE
        searchTerm = ""
        hasMorePages = true
        searchResults.clear()
    }

    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        // An exhausted list reports success with 0 new items rather than an error.
        if (!hasNext) {
            Timber.d("Search results list is fully loaded. Nothing more to paginate.")
            MNCallback.safeInvoke(onSuccess, 0)
            return
        }

        Timber.d("Fetching Page $nextPage of search results...")

        val isSearchOnMobileIntroEnabled = Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_INTRODUCTION_POSTS)

        // Every request sends an empty widget type array and the same fixed list of seven entity
        // types.
        val widgetTypeId = LongArray(0)
        val entityTypes = ArrayList<String>()
        entityTypes.add(SearchAndDiscoverySupportedTypes.MEMBERS.value)
        entityTypes.add(SearchAndDiscoverySupportedTypes.POSTS.value)
        entityTypes.add(SearchAndDiscoverySupportedTypes.EVENTS.value)
        entityTypes.add(SearchAndDiscoverySupportedTypes.SEGMENTS.value)
        entityTypes.add(SearchAndDiscoverySupportedTypes.COMMENTS.value)
        entityTypes.add(SearchAndDiscoverySupportedTypes.COURSEWORK.value)
        entityTypes.add(SearchAndDiscoverySupportedTypes.FLEX_SPACES.value)

        // Results arrive through the two callbacks, which update the paging state before the
        // caller's consumers run.
        NetworkPresenter.search(
            handler,
            spaceId,
            nextPage,
            AppConfig.getSearchPageSize(),
            searchTerm,
            widgetTypeId,
            entityTypes,
            searchSortType.sortType,
            searchSortType.sortOrderType,
            isSearchOnMobileIntroEnabled,
            { searchResultData -> handleSearchSuccess(onSuccess, searchResultData) },
            { error -> handleSearchError(onError, error) }
        )
    }

    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
        Timber.e("Not Supported: Fetch Previous Invoked")
        // Backward paging is answered with badApplicationState through onError.
        MNCallback.safeInvoke(onError, CommandError.badApplicationState())
    }

    override val count: Int
        get() = searchResults.size

    override val hasNext: Boolean
        get() = hasMorePages

    override val hasPrevious: Boolean
        get() = false

    override val loadStrategy: InfiniteLoadStrategy
        get() = InfiniteLoadStrategy.FORWARD

    /**
     * The iterator is over the backing list itself, so removing through it removes stored results.
     */
    override fun iterator(): MutableIterator<SearchResultData> {
        return searchResults.iterator()
    }

    /**
     * Unlike clear(), a sort change keeps the term and the space and restarts paging from page 1.
     */
    fun setSortType(type: SearchFragmentModel.SearchSort) {
        if (type == searchSortType) {
            return
        }

        searchSortType = type
        nextPage = FIRST_PAGE
        hasMorePages = true
        searchResults.clear()
        notifyChange()
    }

    /**
     * An index outside 0 until count throws from the list access.
     */
    override fun getItem(index: Int): SearchResultData {
        return searchResults[index]
    }

    override fun getItemPosition(item: SearchResultData): Int {
        // Returns the first equal item's position, or -1 when the item is not loaded.
        return searchResults.indexOf(item)
    }
}
