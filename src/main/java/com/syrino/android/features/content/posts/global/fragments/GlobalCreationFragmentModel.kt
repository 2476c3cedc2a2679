/*
 * Backs a screen where the user searches for a space they can post in and then picks what kind of
 * content to create there. The search bar's term drives SearchResults, which loads matching tags
 * page by page through NetworkPresenter.getTags. Calling signalSpaceClicked stores the chosen
 * space and builds the feature rows. After that, the same SearchResults lists those features
 * instead of the fetched spaces, and paging stops. The clear button on spaceSelectedModel only
 * forwards to onSelectedSpaceClearedHandler, and does nothing while that handler is unset.
 */
package com.syrino.android.features.content.posts.global.fragments

import androidx.lifecycle.ViewModel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.component.searchbar.style.LightSearchBarStyle
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.global.components.SpaceSelectedModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import timber.log.Timber

class GlobalCreationFragmentModel : ViewModel() {
    val titleModel = TitleModel().apply {
        toggleBottomDivider(false)
        setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
        setTitle(R.string.create)
    }
    val spaceSelectedModel = SpaceSelectedModel().apply {
        // The lambda reads onSelectedSpaceClearedHandler when the click happens, not when it is
        // built, so a handler assigned later is still picked up.
        clearButtonClickHandler = MNConsumer {
            onSelectedSpaceClearedHandler?.run()
        }
    }

    var onSelectedSpaceClearedHandler: MNAction? = null

    /**
     * Unlike signalSpaceClicked, this leaves resultTypes as it was, so the feature rows stay as
     * last built (empty if none were built yet).
     */
    fun selectSpace(space: Tag)
    {
        spaceSelectedModel.space = space
        spaceSelectedModel.markDirty()
    }

    val searchBarModel = SearchBarModel().apply {
        style = LightSearchBarStyle()
        // A new term wipes the loaded spaces and paging state, so the next fetchNext starts again
        // at page 1.
        onNewSearchTermListener = MNAction {
            searchResults.clear()
        }
        setSearchHint(R.string.search_for_somewhere_to_post)
    }

    val searchResults = SearchResults()

    val recyclerModel = RecyclerModel()

    /**
     * The feature rows shown while a space is selected; rebuilt only in signalSpaceClicked.
     */
    private var resultTypes = listOf<GlobalCreationResultType>()

    val hasSelectedSpace get() = selectedSpace.isNotEmpty()

    val selectedSpace get() = spaceSelectedModel.space

    /**
     * Rows follow a fixed order, and poll permission alone adds four of them. For example, a space
     * allowing "tip" and "poll" but not chat or live gives QUICK_POST, QUESTION,
     * MULTIPLE_CHOICE_POLL, HOT_COLD_POLL, PERCENTAGE_POLL: five rows.
     */
    fun signalSpaceClicked(space: Tag) {
        resultTypes = buildList {
            if (space.canCreatePost("tip")) add(SelectableFeature.QUICK_POST)
            if (space.canCreatePost("article")) add(SelectableFeature.ARTICLE)
            if (space.canCreatePost("poll")) {
                add(SelectableFeature.QUESTION)
                add(SelectableFeature.MULTIPLE_CHOICE_POLL)
                add(SelectableFeature.HOT_COLD_POLL)
                add(SelectableFeature.PERCENTAGE_POLL)
            }
            if (space.canCreatePost("event")) add(SelectableFeature.EVENT)
            if (space.isFeatureFlagEnabled(FeatureFlag.CHAT)) add(SelectableFeature.CHAT)
            if (space.canCurrentUserGoLive()) add(SelectableFeature.LIVE)
        }.map { GlobalCreationResultType(it) }

        spaceSelectedModel.space = space
        spaceSelectedModel.markDirty()
        // resultTypes and the space are set first so the recycler, reading through
        // getVisibleItems, sees the new feature list when it is notified.
        recyclerModel.notifyDataSetChanged()
    }

    companion object {}

    enum class SelectableFeature(val label: MNString) {
        QUICK_POST(MNString.fromStringRes(R.string.quick_post)),
        ARTICLE(MNString.fromStringRes(R.string.article)),
        QUESTION(MNString.fromStringRes(R.string.question)),
        MULTIPLE_CHOICE_POLL(MNString.fromStringRes(R.string.multiple_choice_poll)),
        HOT_COLD_POLL(MNString.fromStringRes(R.string.hot_cold_poll)),
        PERCENTAGE_POLL(MNString.fromStringRes(R.string.percentage_poll)),
        EVENT(MNString.fromStringRes(R.string.event)),
        CHAT(MNString.fromStringRes(R.string.chat)),
        LIVE(MNString.fromStringRes(R.string.live)),
    }

    /**
     * Each instance holds exactly one of a space or a feature, since each constructor sets one and
     * nulls the other.
     */
    class GlobalCreationResultType {
        val space: Tag?
        val selectableFeature: SelectableFeature?

        constructor(space: Tag) {
            this.space = space
            this.selectableFeature = null
        }

        constructor(feature: SelectableFeature) {
            this.space = null
            this.selectableFeature = feature
        }

        val isSpace: Boolean get() = space != null

        val isSelectableFeature: Boolean get() = selectableFeature != null
    }

    /**
     * Declared inner so it can read the outer model's selection, resultTypes, search term and
     * recyclerModel.
     */
    inner class SearchResults : LegacyIndexablePageableModel<GlobalCreationResultType> {

        /**
         * Holds results from all pages fetched so far; only clear() empties it.
         */
        private var spaces: MutableList<GlobalCreationResultType> = mutableListOf()
        private var page = 1

        override val loadStrategy: InfiniteLoadStrategy = InfiniteLoadStrategy.FORWARD

        /**
         * While a space is selected this reads false whatever the stored value is, which halts
         * paging. The stored value is kept, so paging can resume once the selection is empty.
         */
        override var hasNext = true
            get() = !hasSelectedSpace && field
        override val hasPrevious = false

        /**
         * Follows the visible list, so it switches between the space count and the feature count
         * with the selection.
         */
        override val count: Int get() = getVisibleItems().size

        internal fun onTagsFetched(
            onSuccess: MNConsumer<Int>,
            tags: ListData<TagData>
        ) {
            // The page advances even when the response is empty. A first call at page 1 leaves
            // page 2 for the next request.
            page++
            if (tags.isNotEmpty()) {
                spaces.addAll(tags.items.map { GlobalCreationResultType(Tag.create(it)) })
            } else {
                hasNext = false
            }
            // Reports only this batch's size, not the running total.
            onSuccess.accept(tags.size())
        }

        override fun fetchNext(
            handler: SubscriptionHandler,
            onSuccess: MNConsumer<Int>,
            onError: MNConsumer<CommandError>
        ) {
            NetworkPresenter.getTags(
                handler = handler,
                canCreateContent = true,
                term = searchBarModel.searchTerm,
                page = page,
                perPage = 20,
                onSuccess = { tags -> onTagsFetched(onSuccess, tags) },
                onError = { error -> onError.accept(error) }
            )
        }

        override fun fetchPrevious(
            handler: SubscriptionHandler,
            onSuccess: MNConsumer<Int>,
            onError: MNConsumer<CommandError>
        ) {
            // Only forward loading exists here, and hasPrevious is false; this just logs and
            // reports zero new items.
            Timber.e("Not Supported: Fetch Previous Invoked")
            onSuccess.accept(0)
        }

        override fun iterator(): Iterator<GlobalCreationResultType> {
            return getVisibleItems().iterator()
        }

        override fun getItem(index: Int): GlobalCreationResultType {
            return getVisibleItems()[index]
        }

        /**
         * GlobalCreationResultType does not override equals, so this matches by identity and
         * returns -1 for an item not in the visible list.
         */
        override fun getItemPosition(item: GlobalCreationResultType): Int {
            return getVisibleItems().indexOf(item)
        }

        /**
         * Resets paging but not resultTypes, so a selected space's feature rows survive a new
         * search term.
         */
        override fun clear() {
            spaces.clear()
            page = 1
            hasNext = true
            recyclerModel.markDirty()
        }

        /**
         * Every read goes through this switch.
         */
        private fun getVisibleItems(): List<GlobalCreationResultType> {
            return if (hasSelectedSpace) resultTypes else spaces
        }
    }
}
