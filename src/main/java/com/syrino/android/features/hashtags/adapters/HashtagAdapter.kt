/*
 * Feeds a paginated RecyclerView with hashtag search results from GetHashtagsUseCase, filtered by
 * entity type, field and space. beginSearch stores new terms and clears the list, and
 * fetchMoreItems sends them to the use case. A response is applied only if its query is still
 * current, and markNoMore is called after every success, stale or not. The last query that came
 * back empty lets predictablyEmptyResult recognise later queries that merely extend it. Each bound
 * row reports clicks through onResultSelectedHandler with its HashtagData.
 */
package com.syrino.android.features.hashtags.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.HashtagListItemModel
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.hashtags.usecases.GetHashtagsUseCase
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter
import timber.log.Timber

class HashtagAdapter(val getHashtagsUseCase: GetHashtagsUseCase) :
    PaginatedRecyclerViewAdapter<HashtagData, HashtagAdapter.ViewHolder>() {

    private var text: String = ""
    private var query: String = ""
    internal var hashtagEntityType = HashtagEntityType.NONE
    internal var hashtagField = HashtagField.NONE
    /**
     * Last query whose fetch returned no hashtags. It is cleared to null by any non-empty result,
     * and only predictablyEmptyResult reads it.
     */
    private var emptyResultQuery: String? = null
    internal var onSearchResultHandler: MNConsumer<List<HashtagData>>? = null
    internal var onResultSelectedHandler: MNConsumer<HashtagData>? = null
    /**
     * -1 means no explicit space, and fetchMoreItems then falls back to Network.current().id.
     */
    internal var spaceId = -1L

    companion object

    /**
     * Replaces both search terms, clears loaded items with reset and redraws. text is trimmed only
     * when it is sent.
     */
    fun beginSearch(query: String, text: String = "") {
        this.query = query
        this.text = text
        reset()
        notifyDataSetChanged()
    }

    override fun fetchMoreItems() {
        // Captured at request time, so the callback can tell whether beginSearch has changed query
        // since.
        val searchQuery = query
        val spaceId = if (spaceId == -1L) Network.current().id else spaceId

        getHashtagsUseCase(
            spaceId,
            searchQuery,
            text.trim(),
            hashtagEntityType,
            hashtagField,
            onSuccess = { hashtags ->
                Timber.d("Search [${searchQuery}] yielded ${hashtags.size} results")
                if (query == searchQuery) {
                    // onSearchResultHandler receives the whole accumulated item list, not just
                    // this response.
                    onFetchSuccess(hashtags)
                    onSearchResultHandler?.accept(mItems)
                    // Example: query "ab" returning zero hashtags stores "ab", and a later
                    // non-empty result resets it to null.
                    emptyResultQuery = if (hashtags.isNotEmpty()) null else searchQuery
                }
                markNoMore()
            },
            onError = {
                onFetchException(it)
            }
        )
    }

    // A query that extends one which already returned nothing will return nothing as well
    fun predictablyEmptyResult(query: String): Boolean {
        // The first character is dropped before comparing. With "ab" stored, "xabc" is compared as
        // "abc", a longer extension, and returns true, while "xab" equals the stored value and
        // returns false.
        val searchQuery = query.drop(1)
        val emptyResultQuery = emptyResultQuery
        return if (emptyResultQuery != null) {
            // A blank stored query never predicts an empty result.
            emptyResultQuery.isNotBlank()
                    && searchQuery.length >= emptyResultQuery.length
                    && searchQuery != emptyResultQuery
                    && searchQuery.startsWith(emptyResultQuery)
        } else false
    }

    fun setHashtagEntityType(type: HashtagEntityType) {
        hashtagEntityType = type
    }

    fun setHashtagField(type: HashtagField) {
        hashtagField = type
    }

    fun setOnResultSelectedHandler(handler: MNConsumer<HashtagData>) {
        onResultSelectedHandler = handler
    }

    fun setOnSearchResultHandler(handler: MNConsumer<List<HashtagData>>) {
        onSearchResultHandler = handler
    }

    fun setSpaceId(spaceId: Long) {
        this.spaceId = spaceId
    }

    /**
     * Page size of 10 reported to the paginating base class.
     */
    override fun getNumberPerPageForFetch() = 10

    override fun onBindPaginatedViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        holder.bind(mItems[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // Each row gets its own component and model, and the view is inflated against parent
        // before the holder wraps its rootView.
        HashtagListItemComponent(HashtagListItemModel()).apply {
            createView(LayoutInflater.from(parent.context), parent)
            return ViewHolder(this)
        }
    }

    inner class ViewHolder(
        private val hashtagListItemComponent: HashtagListItemComponent
    ) : PaginatedRecyclerViewAdapter.ViewHolder(hashtagListItemComponent.rootView) {
        /**
         * Content and loading views let the base holder switch between a real row and its
         * skeleton.
         */
        override fun getContentView(): View {
            return hashtagListItemComponent.itemViewContainer
        }

        override fun getLoadingView(): View {
            return hashtagListItemComponent.skeleton
        }

        fun bind(hashtagData: HashtagData) {
            with(hashtagListItemComponent.model) {
                hashtagText = hashtagData.text
                isHighlighted = hashtagData.isHighlighted
                isTrending = hashtagData.isTrending
                isContentSuggestion = hashtagData.isSuggested()
            }
            // Called after all four fields are set, so the component renders them together.
            hashtagListItemComponent.model.markDirty()

            // Replaced on every bind so a recycled row reports its current HashtagData. The string
            // the component passes in is ignored.
            hashtagListItemComponent.model.onHashtagListItemClickedHandler =
                MNConsumer {
                    onResultSelectedHandler?.accept(hashtagData)
                }
        }
    }
}
