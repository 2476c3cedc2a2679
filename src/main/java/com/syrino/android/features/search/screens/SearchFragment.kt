/*
 * Builds the search screen: a title bar, a search bar, a sort/filter badge row and a divider as
 * fixed headers, with a body that switches between three phases. onSetupComponents copies the
 * launch arguments from create into the shared SearchFragmentModel once, then wires the sort and
 * space menus and lays out the headers. The body is a PhasedContainerComponent whose three binders
 * build the start-state card, the highlighted-hashtag list and the search-result list. The view
 * model owns the search bar, badge, hashtag and result models, so their state lives with the view
 * model rather than with this fragment.
 */
package com.syrino.android.features.search.screens

import android.os.Bundle
import android.view.Gravity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.style.DarkWithWhiteTextSearchBarStyle
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.empty
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.hashtags.models.HashtagListItemModel
import com.syrino.android.features.hashtags.service.HashtagsServiceImpl
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCaseImpl
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.components.SearchInitialStateHeaderComponent
import com.syrino.android.features.search.components.SearchResultAppLinkComponent
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultCommentComponent
import com.syrino.android.features.search.components.SearchResultEventComponent
import com.syrino.android.features.search.components.SearchResultEventPageComponent
import com.syrino.android.features.search.components.SearchResultFlexSpaceComponent
import com.syrino.android.features.search.components.SearchResultMemberComponent
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.features.search.components.SearchResultSegmentComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.features.search.constants.SearchSortOrderType
import com.syrino.android.features.search.constants.SearchSortType
import com.syrino.android.features.search.data.HighlightedHashtagData
import com.syrino.android.features.search.models.SearchInitialStateHeaderModel
import com.syrino.android.features.search.models.SearchResultAppLinkModel
import com.syrino.android.features.search.models.SearchResultArticleModel
import com.syrino.android.features.search.models.SearchResultCommentModel
import com.syrino.android.features.search.models.SearchResultEventModel
import com.syrino.android.features.search.models.SearchResultEventPageModel
import com.syrino.android.features.search.models.SearchResultFlexSpaceModel
import com.syrino.android.features.search.models.SearchResultMemberModel
import com.syrino.android.features.search.models.SearchResultPollModel
import com.syrino.android.features.search.models.SearchResultSegmentModel
import com.syrino.android.features.search.models.SearchResultSimplePostModel
import com.syrino.android.features.search.models.SearchResultSpacePageModel
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.ui.components.BadgeListComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.IconGroupComponent
import com.syrino.android.ui.components.IconGroupModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedComponentBinder
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedContainerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.util.Collections
import java.util.WeakHashMap

@FeedNavigation
@StabilityInferred(parameters = 0)
class SearchFragment : FullComponentFragment(), DisableSpaceContext {

    /**
     * Scrolling of the body as a whole is turned off; the hashtag and result phases each bring
     * their own RecyclerComponent.
     */
    override fun canBodyScroll() = false

    /**
     * The view model's space is used as context only when it is an OwnableSpace; any other space,
     * or none, falls back to the current Network.
     */
    override fun getPrimarySpaceContext() = (viewModel.space as? OwnableSpace) ?: Network.current()

    // Arguments and click handlers are applied to the view model only once
    private var initialized: Boolean = false

    /**
     * Kept for the fragment's lifetime and added as the header row of the hashtag adapter; its
     * model text and space name are filled again on every onSetupComponents call.
     */
    private val headerComponent = SearchInitialStateHeaderComponent(SearchInitialStateHeaderModel())
    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    /**
     * The factory runs only when the fragment's ViewModelStore has no SearchFragmentModel yet, so
     * a retained model keeps the Space source and hashtag use case it was first built with.
     */
    private val viewModelLazy = viewModels<SearchFragmentModel> {
        SearchFragmentModel.Factory(
            Space,
            GetHighlightedHashtagsUseCaseImpl(HashtagsServiceImpl())
        )
    }

    /**
     * Reading this property creates or fetches the view model, so it must only be read once the
     * fragment is attached.
     */
    internal val viewModel get() = viewModelLazy.value

    private val recyclerComponent = RecyclerComponent(RecyclerModel())

    companion object {
        // View models that already received the launch arguments; retained ones keep their state
        private val configuredModels: MutableSet<SearchFragmentModel> =
            Collections.newSetFromMap(WeakHashMap<SearchFragmentModel, Boolean>())

        // Writes the three arguments under the same keys that onSetupComponents reads. For
        // example, create(5, "cats", 1, 2) stores space_id 5, search_term "cats" and
        // space_filter_ids [1, 2]; leaving the varargs out stores an empty array.
        @JvmStatic
        fun create(spaceId: Long, searchTerm: String? = String.empty(), vararg filterTagIds: Long = longArrayOf()): SearchFragment {
            return SearchFragment().apply {
                arguments = Bundle().apply {
                    putLong("space_id", spaceId)
                    putString("search_term", searchTerm)
                    putLongArray("space_filter_ids", filterTagIds)
                }
            }
        }
    }

    /**
     * The guarded block runs at most once per fragment instance and once per view model. Because
     * of the short-circuit, the set is only touched while initialized is false. If the model is
     * already in configuredModels, as when a new fragment receives a retained model, add returns
     * false and the saved search term, space and sort are not overwritten by the launch arguments.
     */
    override fun onSetupComponents() {
        if (!initialized && configuredModels.add(viewModel)) {
            initialized = true
            with(viewModel) {
                // Missing arguments fall back to -1, an empty term and an empty filter array.
                spaceId = getArgumentSafe("space_id", -1L)
                searchTerm = getArgumentSafe("search_term", String.empty())
                filterTagIds = getArgumentSafe("space_filter_ids", longArrayOf())

                // Relevance and newest both sort descending; oldest sorts by the same creation
                // field in ascending order.
                val relevanceSort = SearchFragmentModel.SearchSort(SearchSortType.RELEVANCE, SearchSortOrderType.DESCENDING)
                val newestSort = SearchFragmentModel.SearchSort(SearchSortType.CREATED_AT, SearchSortOrderType.DESCENDING)
                val oldestSort = SearchFragmentModel.SearchSort(SearchSortType.CREATED_AT, SearchSortOrderType.ASCENDING)
                // Each menu entry only assigns currentSearchSortType; any reload that follows is
                // up to the view model.
                val sortOptions = arrayListOf(
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.top_sort)
                    ) { currentSearchSortType = relevanceSort },
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.newest_sort)
                    ) { currentSearchSortType = newestSort },
                    ActionWithTitle(
                        MNString.fromStringRes(R.string.oldest_sort)
                    ) { currentSearchSortType = oldestSort }
                )
                // The menu list is built once here and captured, so every later click shows these
                // same three entries.
                onSortClickedHandler = MNConsumer {
                    DialogUtil.showMenu(sortOptions)
                }

                // This local copy of the launch space id shadows the view model's spaceId, so the
                // second menu entry can restore the launch space even after the user has picked
                // "all spaces".
                val spaceId: Long = getArgumentSafe("space_id", -1L)
                val spaces = listOf(
                    ActionWithTitle(R.string.search_all_spaces) {
                        // Picking "all spaces" moves the search to the id of the current network.
                        this.spaceId = Network.current().id
                    }
                ).toMutableList()
                // A second entry is offered only when the search was launched inside a space other
                // than the network. For example, launching with space 42 while the network id is 7
                // yields two entries: one sets spaceId to 7, the other sets it back to 42.
                if (spaceId != Network.current().id) {
                    // When Spaces has no entry for the id, the menu item gets an empty title.
                    val spaceModel = Spaces.get(this.spaceId)
                    spaces.add(
                        ActionWithTitle(spaceModel?.name ?: String.empty()) {
                            // this@with points at the view model, so the assignment writes its
                            // spaceId and not the shadowing local.
                            this@with.spaceId = spaceId
                        }
                    )
                }
                onSpaceFilterClickedHandler = MNConsumer {
                    DialogUtil.showMenu(spaces)
                }
            }
        }

        // This runs on every setup, not just the first, so the hashtag header always shows the
        // space name of the view model as it is now.
        with(headerComponent.model) {
            text = resolveString(R.string.highlighted_hashtags_title)
            space = viewModel.space.name
        }

        // Each ifDarkLight call picks the dark or light color for the current theme; the header
        // color is resolved with get(this) because withHeaderBackgroundColor takes a resolved
        // value.
        setBackgroundColor(ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder))
        withHeaderBackgroundColor(ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder).get(this))
        // A flat, dark title bar with no bottom divider, zero corner style and the drawer control
        // in its primary left slot.
        with(titleComponent.model) {
            setTitle(R.string.search)
            toggleBottomDivider(false)
            setColorStyle(TitleColorStyle.DEFAULT_DARK)
            setCornerStyle(0)
            setPrimaryLeftAsDrawer()
        }
        titleComponent.attachToFragment(this)
        // The search bar model belongs to the view model, so any typed text survives along with
        // it; setup resets focus, hint, style and term from the view model each time.
        addHeaderComponent(
            SearchBarComponent(viewModel.searchBarModel).also {
                with(viewModel.searchBarModel) {
                    showWithFocus = false
                    // The hint is a template filled with the current space name.
                    searchHint = MNString.fromStringRes(R.string.search_template, viewModel.space.name)
                    searchTerm = viewModel.searchTerm
                    style = DarkWithWhiteTextSearchBarStyle()
                }
            }
        )

        // The badge row also uses a model owned by the view model. A badge click reaches
        // toggleSortTagClick only when the view model implements BadgeListComponentAction; if it
        // does not, the safe cast gives null and the click does nothing.
        addHeaderComponent(
            BadgeListComponent(viewModel.filterAndSortBadgeListModel).also {
                it.model.onBadgeClickHandler = MNConsumer { (viewModel as? BadgeListComponentAction)?.toggleSortTagClick() }
                // The 16dp value is passed as the first three padding arguments and the 9dp value
                // as the fourth.
                val horizontalPadding = resolveDimen(R.dimen.pixel_16dp)
                val verticalPadding = resolveDimen(R.dimen.pixel_9dp)
                it.withPadding(horizontalPadding, horizontalPadding, horizontalPadding, verticalPadding)
            }
        )

        addHeaderComponent(DividerComponent.separator(ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder), true))

        // The view model receives the three phase binders and returns the container model, so it
        // decides which phase is on screen. The list order is fixed: start-state card, then
        // hashtag suggestions, then results.
        addBodyComponent(
            PhasedContainerComponent(
                viewModel.initPhasedContainerModel(
                    listOf(
                        PhasedComponentBinder.createFrom { createStartSearchComponent() },
                        PhasedComponentBinder.createFrom { createHashtagSearchSuggestionsComponent() },
                        PhasedComponentBinder.createFrom { createSearchResultsComponent() }
                    )
                )
            )
        )
    }

    /**
     * The recycler model belongs to the view model, but the adapter and layout manager are built
     * fresh here because they hold this fragment's context and lifecycle.
     */
    private fun createHashtagSearchSuggestionsComponent(): RecyclerComponent {
        val hashtagSuggestionsModel = viewModel.hashtagSuggestionsModel
        hashtagSuggestionsModel.adapter = createHashtagsComponentAdapter()
        hashtagSuggestionsModel.layoutManager = LinearLayoutManager(viewContext)
        return RecyclerComponent(hashtagSuggestionsModel)
    }

    /**
     * The adapter reads the view model's highlightedHashtags, is tied to lifecycleScope, and
     * places headerComponent above the list rows.
     */
    private fun createHashtagsComponentAdapter() =
        ComponentAdapter.create(lifecycleScope, viewModel.highlightedHashtags, requireContext()).apply {
            header.addChild(headerComponent)
            registerComponentBinder(object : ComponentBinder<HighlightedHashtagData> {
                override fun createComponent(): BaseComponent<*, *> =
                    HashtagListItemComponent(HashtagListItemModel())

                // Empty hashtag entries are refused by this binder, the only one registered on
                // this adapter.
                override fun canBind(data: HighlightedHashtagData): Boolean = data.isNotEmpty()

                override fun populateComponent(component: BaseComponent<*, *>, data: HighlightedHashtagData) {
                    val model = (component as HashtagListItemComponent).model
                    model.hashtagText = data.text
                    // Each row forwards its click to the view model's shared
                    // hashtagSelectedHandler, which decides what a selected hashtag does.
                    model.onHashtagListItemClickedHandler = viewModel.hashtagSelectedHandler
                }
            })
        }

    /**
     * Same pattern as the hashtag phase: the view model keeps the model and the fragment attaches
     * a new adapter, layout manager and empty state.
     */
    private fun createSearchResultsComponent(): RecyclerComponent {
        val searchResultsModel = viewModel.searchResultsModel
        searchResultsModel.adapter = createComponentAdapter()
        searchResultsModel.layoutManager = LinearLayoutManager(viewContext)
        // Shown when the result list is empty: a "no results" text, aligned by
        // setHorizontalAlignment(1) and pushed down by a 16dp top margin.
        searchResultsModel.emptyStateComponent =
            TextComponent.create(R.string.no_results, TextStyle.TEXT_STYLE_3_WHITE_REGULAR).apply {
                withTopMarginRes(R.dimen.pixel_16dp)
                setHorizontalAlignment(1)
            }

        return RecyclerComponent(searchResultsModel)
    }

    // One binder per kind of search result; numeric checks compare against the result type ids
    private fun createComponentAdapter() =
        LegacyComponentAdapter.create(this, SearchResults, viewContext).apply {
            registerComponentBinder(object : ComponentBinder<SearchResultData> {
                override fun createComponent(): BaseComponent<*, *> =
                    SearchResultAppLinkComponent(SearchResultAppLinkModel())

                // Rows flagged as app links are claimed by type flag, not by type id, and only
                // their appLink data is passed on.
                override fun canBind(data: SearchResultData): Boolean = data.isAppLink

                override fun populateComponent(component: BaseComponent<*, *>, data: SearchResultData) {
                    (component as SearchResultAppLinkComponent).model.appLinkData = data.appLink
                }
            })
            registerComponentBinder(object : ComponentBinder<SearchResultData> {
                override fun createComponent(): BaseComponent<*, *> =
                    SearchResultArticleComponent(SearchResultArticleModel())

                // Rows whose type id is 32 show as article results, built from the post and tag
                // data.
                override fun canBind(data: SearchResultData): Boolean = data.getType() == 32

                override fun populateComponent(component: BaseComponent<*, *>, data: SearchResultData) {
                    val resultComponent = component as SearchResultArticleComponent
                    resultComponent.model.postData = data.post
                    resultComponent.model.tagTypeData = data.tag
                }
            })
            registerComponentBinder(object : ComponentBinder<SearchResultData> {
                override fun createComponent(): BaseComponent<*, *> =
                    SearchResultSpacePageComponent(SearchResultSpacePageModel())

                // Rows whose type id is 35 use the space-page component, built from the same post
                // and tag fields as articles.
                override fun canBind(data: SearchResultData): Boolean = data.getType() == 35

                override fun populateComponent(component: BaseComponent<*, *>, data: SearchResultData) {
                    val resultComponent = component as SearchResultSpacePageComponent
                    resultComponent.model.postData = data.post
                    resultComponent.model.tagTypeData = data.tag
                }
            })
            registerComponentBinder(object : ComponentBinder<SearchResultData> {
                override fun createComponent(): BaseComponent<*, *> =
                    SearchResultEventPageComponent(SearchResultEventPageModel())

                // Rows whose type id is 36 use the event-page component.
                override fun canBind(data: SearchResultData): Boolean = data.getType() == 36

                override fun populateComponent(component: BaseComponent<*, *>, data: SearchResultData) {
                    val resultComponent = component as SearchResultEventPageComponent
                    resultComponent.model.postData = data.post
                    resultComponent.model.tagTypeData = data.tag
                }
            })
            registerComponentBinder(object : ComponentBinder<SearchResultData> {
                override fun createComponent(): BaseComponent<*, *> =
                    SearchResultCommentComponent(SearchResultCommentModel())

                // Comment rows carry their data in the comment field, not in post.
                override fun canBind(data: SearchResultData): Boolean = data.isComment

                override fun populateComponent(component: BaseComponent<*, *>, data: SearchResultData) {
                    val resultComponent = component as SearchResultCommentComponent
                    resultComponent.model.commentData = data.comment
                    resultComponent.model.tagTypeData = data.tag
                }
            })
            registerComponentBinder(object : ComponentBinder<SearchResultData> {
                override fun createComponent(): BaseComponent<*, *> =
                    SearchResultEventComponent(SearchResultEventModel())

                // Rows whose type id is 33 wrap their post, cast to EventData, into an Event
                // before it reaches the component.
                override fun canBind(data: SearchResultData): Boolean = data.getType() == 33

                override fun populateComponent(component: BaseComponent<*, *>, data: SearchResultData) {
                    val resultComponent = component as SearchResultEventComponent
                    resultComponent.model.event = Event(data.post as EventData)
                    resultComponent.model.tagTypeData = data.tag
                }
            })
            registerComponentBinder(object : ComponentBinder<SearchResultData> {
                override fun createComponent(): BaseComponent<*, *> =
                    SearchResultFlexSpaceComponent(SearchResultFlexSpaceModel())

                // If the row does not convert into a FlexSpace, FlexSpace.EMPTY is shown instead,
                // so the model never holds null.
                override fun canBind(data: SearchResultData): Boolean = data.isFlexSpace

                override fun populateComponent(component: BaseComponent<*, *>, data: SearchResultData) {
                    val resultComponent = component as SearchResultFlexSpaceComponent
                    resultComponent.model.flexSpace = (data.toSpace() as? FlexSpace) ?: FlexSpace.EMPTY
                    resultComponent.model.tagTypeData = data.tag
                }
            })
            registerComponentBinder(object : ComponentBinder<SearchResultData> {
                override fun createComponent(): BaseComponent<*, *> =
                    SearchResultMemberComponent(SearchResultMemberModel())

                // Member rows get no tag data; they get the user plus the fragment's primary space
                // context from getPrimarySpaceContext.
                override fun canBind(data: SearchResultData): Boolean = data.isMember

                override fun populateComponent(component: BaseComponent<*, *>, data: SearchResultData) {
                    val resultComponent = component as SearchResultMemberComponent
                    resultComponent.model.memberData = data.user
                    resultComponent.model.spaceContext = primarySpaceContext
                }
            })
            registerComponentBinder(object : ComponentBinder<SearchResultData> {
                override fun createComponent(): BaseComponent<*, *> =
                    SearchResultPollComponent(SearchResultPollModel())

                // Rows whose type id is 31 show as polls, built from their post data.
                override fun canBind(data: SearchResultData): Boolean = data.getType() == 31

                override fun populateComponent(component: BaseComponent<*, *>, data: SearchResultData) {
                    val resultComponent = component as SearchResultPollComponent
                    resultComponent.model.pollData = data.post
                    resultComponent.model.tagTypeData = data.tag
                }
            })
            registerComponentBinder(object : ComponentBinder<SearchResultData> {
                override fun createComponent(): BaseComponent<*, *> =
                    SearchResultSegmentComponent(SearchResultSegmentModel())

                // Segment rows pass only their segment data.
                override fun canBind(data: SearchResultData): Boolean = data.isSegment

                override fun populateComponent(component: BaseComponent<*, *>, data: SearchResultData) {
                    (component as SearchResultSegmentComponent).model.segmentData = data.segment
                }
            })
            registerComponentBinder(object : ComponentBinder<SearchResultData> {
                override fun createComponent(): BaseComponent<*, *> =
                    SearchResultSimplePostComponent(SearchResultSimplePostModel())

                // Rows whose type id is 30 use the simple-post component.
                override fun canBind(data: SearchResultData): Boolean = data.getType() == 30

                override fun populateComponent(component: BaseComponent<*, *>, data: SearchResultData) {
                    val resultComponent = component as SearchResultSimplePostComponent
                    resultComponent.model.postData = data.post
                    resultComponent.model.tagTypeData = data.tag
                }
            })
        }

    /**
     * Builds the start-state card: a rounded container in the theme's grey, holding a centered
     * 32-size search icon above a centered prompt text. The phased container calls this through
     * its first binder.
     */
    private fun createStartSearchComponent(): ContainerComponent {
        val containerComponent = ContainerComponent(ContainerModel())
            .setStyle(30)
            .withMarginsRes(R.dimen.pixel_15dp)
            .withBottomPaddingRes(R.dimen.pixel_20dp)
        containerComponent.model.backgroundColor = ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder)
        containerComponent.model.setCornerRadius(R.dimen.pixel_8dp)
        val iconComponent = IconGroupComponent(
            IconGroupModel()
                .setIconGravity(Gravity.CENTER)
                .addIconResId(R.drawable.search_24)
        )
            .setSize(32)
            .setColor(2)
            .withBottomMarginRes(R.dimen.pixel_16dp)
            .withTopPaddingRes(R.dimen.pixel_24dp)
        val textComponent = TextComponent(
            TextModel()
                .setText(R.string.search_initial_state_empty_state_text)
                .setStyle(TextStyle.TEXT_STYLE_3_WHITE_REGULAR)
        )
            .setHorizontalAlignment(1)
            .withHorizontalMarginsRes(R.dimen.pixel_50dp)
            .withBottomMarginRes(R.dimen.pixel_10dp)
        containerComponent.addChild(iconComponent)
        containerComponent.addChild(textComponent)
        return containerComponent
    }
}
