/*
 * Holds the state of the search screen and keeps the search bar, the filter and sort badges, the
 * result list and a phased container in step. A new space, sort or search term goes to the
 * SearchResults object, and the badges are rebuilt from the current sort, space and term.
 * updatePhaseForSearchState then shows one of three phases: results, highlighted hashtags or the
 * empty search state. Call initPhasedContainerModel before phase changes take effect, because
 * until it stores the container every switch is skipped through the null-safe calls.
 */
package com.syrino.android.features.search.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCase
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.constants.SearchSortOrderType
import com.syrino.android.features.search.constants.SearchSortType
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.features.search.screens.BadgeListComponentAction
import com.syrino.android.ui.components.BadgeListModel
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedComponentBinder
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedContainerModel
import com.syrino.android.ui.components.recycler.RecyclerModel

class SearchFragmentModel(
    private val spaceRepository: SpaceRepository<Space>,
    private val getHighlightedHashtagsUseCase: GetHighlightedHashtagsUseCase,
) : ViewModel(), BadgeListComponentAction {

    var phasedContainerModel: PhasedContainerModel? = null
    var onSortClickedHandler: MNConsumer<BadgeModel>? = null
    var onSpaceFilterClickedHandler: MNConsumer<BadgeModel>? = null

    /**
     * The field is assigned first so that space, isActiveSpace and the rebuilt badges all read the
     * new id; the initial -1 is written straight to the field and never runs this setter.
     */
    var spaceId: Long = -1L
        set(value) {
            field = value
            SearchResults.setSearchTermAndSpaceId(searchTerm, spaceId)
            searchBarModel.searchHint =
                MNString.fromStringRes(R.string.search_template, space.name)
            searchBarModel.markDirty()
            updatePhaseForSearchState()
            filterAndSortBadgeListModel.setBadges(buildFilterAndSortBadges())
            filterAndSortBadgeListModel.markDirty()
            searchResultsModel.markDirty()
        }
    /**
     * Nothing in this class reads this array.
     */
    var filterTagIds: LongArray = LongArray(0)

    private var searchSort = SearchSort(SearchSortType.RELEVANCE, SearchSortOrderType.DESCENDING)
    /**
     * A new sort is rebuilt into the badges because the sort icon's colors depend on whether the
     * sort is the default one.
     */
    var currentSearchSortType: SearchSort
        get() = searchSort
        set(value) {
            searchSort = value
            SearchResults.setSortType(value)

            filterAndSortBadgeListModel.setBadges(buildFilterAndSortBadges())
            filterAndSortBadgeListModel.markDirty()
            searchResultsModel.markDirty()
        }

    /**
     * Reads and writes go straight to the search bar; setting a term here does not push it to
     * SearchResults by itself.
     */
    var searchTerm: String
        get() = searchBarModel.searchTerm
        set(value) {
            searchBarModel.searchTerm = value
        }

    /**
     * Created on first access, which is in initPhasedContainerModel or updatePhaseForSearchState.
     */
    val highlightedHashtags: HighlightedHashtags by lazy {
        HighlightedHashtags(PagePaginator(AppConfig.getHighlightedHashtagPageSize()), getHighlightedHashtagsUseCase).apply {
            // Fetching hashtags may turn an empty source into a non-empty one, so the phase is
            // recomputed after each fetch; the container marked busy while they load goes idle.
            onDataFetchedHandler = MNAction { phasedContainerModel?.markIdle(); updatePhaseForSearchState() }
        }
    }
    val searchResultsModel: RecyclerModel = RecyclerModel().apply {
        enableNestedScrolling = false
        isSwipeToRefreshEnabled = false
        alignEmptyStateComponentToParentTop()
        setMatchParentHeight()
    }
    /**
     * Lazy because building the badges reads searchTerm from searchBarModel, which is declared
     * further down; eager construction would reach it before it is initialized.
     */
    val filterAndSortBadgeListModel: BadgeListModel by lazy {
        BadgeListModel().apply {
            setBadges(buildFilterAndSortBadges())
        }
    }
    val hashtagSuggestionsModel: RecyclerModel = RecyclerModel().apply {
        isSwipeToRefreshEnabled = false
        setWrapContentHeight()
    }
    val searchBarModel: SearchBarModel = SearchBarModel().apply {
        onClearFieldClickListener = MNAction { SearchResults.clear() }
        onNewSearchTermListener = MNAction { pushSearchTermToSearchResults(searchTerm) }
    }
    val hashtagSelectedHandler: MNConsumer<String> = MNConsumer { hashtag -> selectHashtag(hashtag) }

    /**
     * Looked up in the repository on every access, so it always follows the current spaceId.
     */
    val space: Space
        get() = spaceRepository.get(spaceId)

    /* Filter and Sort Badge Handling */

    internal fun buildFilterAndSortBadges(): List<BadgeModel> {
        // The icon gets inactiveColor only for the default RELEVANCE sort and otherwise the
        // network's button color. Text turns black only when the button color is light and a
        // non-default sort is active. For example, a DATE sort with a light button color gives
        // black text and a button-colored icon.
        val inactiveColor = ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)
        val defaultIconForeground = if (searchSort.isDefault()) inactiveColor else null
        val iconForeground =
            defaultIconForeground ?: Network.current().theme.buttonColor
        val foregroundStateColor = if (Network.current().theme.isButtonColorLight && searchSort.isNotDefault()) {
            ifDarkLight(MNColor.black, MNColor.semantic_placeholder)
        } else {
            ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)
        }
        val searchSortBadge =
            BadgeModel.createSimpleIconBadge(
                R.drawable.sort_24,
                foregroundStateColor,
                iconForeground,
                tag = SORT_TAG,
                id = R.id.search_sort_badge,
            )
        // The sort badge appears only when the feature flag is on and a term is typed. For
        // example, a blank term yields just [filterBadge], and "cats" with the flag on yields
        // [sort, filter].
        val variableSearchSortBadge = if (
            Network.current().isFeatureFlagEnabled(FeatureFlag.SEARCH_SORT_BY_DATE_CREATED)
            && searchTerm.isNotBlank()
        ) {
            searchSortBadge
        } else {
            null
        }

        val filterBadge = BadgeModel.createBasicUnifiedFilter(
            MNString.fromString(space.name),
            SPACE_FILTER_TAG,
            3,
            R.id.search_space_filter_badge
        )

        return listOfNotNull(variableSearchSortBadge, filterBadge)
    }

    override fun toggleSortTagClick() {
        // Does nothing when no sort badge is shown (flag off or blank term), since no badge
        // carries SORT_TAG.
        filterAndSortBadgeListModel.badges.firstOrNull { it.tag == SORT_TAG }?.let { onSortClickedHandler?.accept(it) }
    }

    /* Hashtag Handling */
    private fun selectHashtag(hashtag: String) {
        searchTerm = hashtag
        // The search bar shows the term again and signals it as a new search.
        searchBarModel.markDirty()
    }

    /* Hashtag Handling */

    /* Phase Handling */
    fun initPhasedContainerModel(phases: List<PhasedComponentBinder>): PhasedContainerModel =
        PhasedContainerModel().apply {
            setPhases(phases)
            onErrorHandler = MNConsumer { error -> ToastUtil.showError(error.message.orEmpty()) }
            keepInBackgroundIfBusy = true

            // Blank term in another space: show hashtags for that space and stay busy until the
            // fetch handler marks the container idle. Blank term in the active space: the plain
            // search phase, with hashtags unscoped. A typed term: the results phase.
            if (searchTerm.isBlank()) {
                if (isActiveSpace().not()) {
                    highlightedHashtags.spaceId = spaceId

                    switchToPhase(Phase.HIGHLIGHTED_HASHTAGS.ordinal)
                    markBusy()
                } else {
                    highlightedHashtags.spaceId = -1L

                    switchToPhase(Phase.SEARCH.ordinal)
                }
            } else {
                highlightedHashtags.spaceId = -1L

                switchToPhase(Phase.DATA_SOURCE.ordinal)
            }

            // Stored last, so the phase switches above act on this instance directly.
            phasedContainerModel = this
        }

    private fun pushSearchTermToSearchResults(searchTerm: String) {
        // The parameter shadows the property; it carries the term the search bar reported.
        phasedContainerModel?.switchToPhase(Phase.DATA_SOURCE.ordinal)
        SearchResults.setSearchTermAndSpaceId(searchTerm, spaceId)
    }

    internal fun updatePhaseForSearchState() {
        // Checked in priority order: a typed term always wins. Hashtags are shown only for a
        // non-active space whose source has data, and everything else falls back to SEARCH. For
        // example, a blank term in another space with nothing fetched yet stays on SEARCH.
        when {
            searchTerm.isNotBlank() ->
                phasedContainerModel?.switchToPhase(Phase.DATA_SOURCE.ordinal)

            isActiveSpace().not() && highlightedHashtags.isSourceEmpty().not() ->
                phasedContainerModel?.switchToPhase(Phase.HIGHLIGHTED_HASHTAGS.ordinal)

            else ->
                phasedContainerModel?.switchToPhase(Phase.SEARCH.ordinal)
        }
    }

    private fun isActiveSpace(): Boolean {
        // True when spaceId is the current network's own id, meaning no narrower space is
        // selected.
        return Network.current().id == spaceId
    }

    /* Phase Handling */

    private enum class Phase {
        SEARCH,
        HIGHLIGHTED_HASHTAGS,
        DATA_SOURCE
    }

    data class SearchSort(val sortType: SearchSortType, val sortOrderType: SearchSortOrderType) {
        /**
         * Only the sort type counts, so RELEVANCE with either order type is default.
         */
        fun isDefault(): Boolean = sortType == SearchSortType.RELEVANCE
        fun isNotDefault(): Boolean = !isDefault()
    }

    companion object {
        /**
         * Badge tags that toggleSortTagClick and the filter badge match on.
         */
        const val SORT_TAG = "sort"
        const val SPACE_FILTER_TAG = "space_filter"
    }

    class Factory(
        private val spaceRepository: SpaceRepository<Space>,
        private val getHighlightedHashtagsUseCase: GetHighlightedHashtagsUseCase
    ) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any other class is rejected, so the unchecked cast below only ever sees
            // SearchFragmentModel.
            if (modelClass != SearchFragmentModel::class.java) {
                throw IllegalArgumentException("Model Class: $modelClass is not supported.")
            }

            return SearchFragmentModel(spaceRepository, getHighlightedHashtagsUseCase) as T
        }
    }
}
