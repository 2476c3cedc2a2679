/*
 * Builds and keeps current the navigation drawer's UI state for the current network: global
 * features, an optional green room entry, flex space collections with their spaces and activity
 * indicators, and custom links. A combined flow of collections, indicators and the user's
 * coachmark flag reruns updateState, which rebuilds the lists in drawerState in place; init and
 * refresh also run it once from snapshot data. Selection lives in selectedId and selectedSpace:
 * the resume methods clear every item through selectId, then mark one item. setSideEffect first
 * posts a close-the-drawer effect whose completion posts the requested one. Collection expansion
 * choices survive rebuilds in a map until the user or network changes.
 */
package com.syrino.android.features.drawer.pages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syrino.android.R
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Chat
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.spaces.features.api.EventPage
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.spaces.features.api.Hashtab
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.models.spaces.features.api.SpacePage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.data.models.User
import com.syrino.android.extensions.getGreenRoomData
import com.syrino.android.extensions.getOrFallback
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.drawer.components.collections.FlexSpaceCollectionOverflowItem
import com.syrino.android.features.drawer.components.collections.FlexSpaceCollectionState
import com.syrino.android.features.drawer.components.collections.FlexSpaceItemState
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureState
import com.syrino.android.features.drawer.components.links.LinkItemState
import com.syrino.android.features.midetec.api.ActivityIndicatorState
import com.syrino.android.features.midetec.api.FlexSpaceCollection
import com.syrino.android.features.midetec.api.PromotedIndicatorState
import com.syrino.android.features.indicators.api.Indicators
import com.syrino.android.features.indicators.api.IndicatorsRepository
import app.drawer.NetworkSettingsNavigation
import app.drawer.PersonalSettingsNavigation
import app.drawer.SpaceNavigation
import app.drawer.DrawerDismissAction
import app.drawer.DiscoveryNavigation
import app.drawer.DrawerCloseHandler
import app.drawer.EventsNavigation
import app.drawer.DrawerCloseTrigger
import app.drawer.FeedNavigation2
import app.drawer.DismissDrawerAction
import app.drawer.NavigateToMembersDirectoryAction
import app.drawer.ClearDrawerSelectionAction
import app.drawer.OpenFlexSpaceCollectionAction
import app.drawer.CloseDrawerAction
import app.drawer.ToggleCollectionExpandedAction
import app.drawer.NavigateToSpaceAction
import app.drawer.ResetDrawerAction
import app.drawer.ShowFlexSpaceCollectionAction
import app.drawer.CreateFlexSpaceAction
import app.drawer.OpenFlexSpaceCollectionDetailAction
import app.drawer.LaunchCreateCollectionAction
import app.drawer.LaunchCreateFlexSpaceAction
import ui.actions.ComponentAction
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update

/**
 * getUser and getNetwork are kept as functions rather than values because refresh calls them again
 * to detect a changed user or network.
 */
class NavigationDrawerViewModel(
    private val getUser: () -> User,
    private val getNetwork: () -> Network,
    private val flexSpaceRepository: SpaceRepository<FlexSpace>,
    private val indicatorsRepository: IndicatorsRepository,
    internal val navigationBus: Message.Bus<NavigationCommand>
) : ViewModel() {
    /**
     * Holds the same dependencies as the view model and passes them through unchanged when the
     * provider asks for an instance.
     */
    class Factory(
        private val getUser: () -> User,
        private val getNetwork: () -> Network,
        private val flexSpaceRepository: SpaceRepository<FlexSpace>,
        private val indicatorsRepository: IndicatorsRepository,
        internal val navigationBus: Message.Bus<NavigationCommand>
    ) : ViewModelProvider.Factory {
        /**
         * Only NavigationDrawerViewModel is supported; the cast to T is unchecked, and any other
         * requested class throws IllegalArgumentException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>) =
            if (modelClass == NavigationDrawerViewModel::class.java) {
                NavigationDrawerViewModel(
                    getUser,
                    getNetwork,
                    flexSpaceRepository,
                    indicatorsRepository,
                    navigationBus
                ) as T
            } else {
                throw IllegalArgumentException("Model Class: $modelClass is not supported.")
            }
    }

    /**
     * Job running the combined state collection; refresh cancels it and replaces it when the user
     * or network changes.
     */
    var stateJob: Job
    /**
     * Id of the selected global feature, collection or space; updateState compares each item's id
     * with it to set isSelected, and null means nothing is selected.
     */
    private var selectedId: Long? = null
    /**
     * Space state built by onFlexSpaceResumed when the resumed space is not in any drawer list;
     * updateState re-adds it to its collection, and selectId removes it again once selection moves
     * to another id.
     */
    private var selectedSpace: FlexSpaceItemState? = null
    /**
     * Holds only the latest effect; null means no effect is pending.
     */
    internal val sideEffectFlow: MutableStateFlow<SideEffect?> = MutableStateFlow(null)
    val drawerState = NavigationDrawerState()
    /**
     * Snapshots used by startStateCollection and updateState; they are declared before init so
     * they are set when init starts the collection.
     */
    private var user: User = getUser()
    private var network: Network = getNetwork()
    /**
     * Maps collection id to its expanded flag; a missing entry makes updateState default to
     * expanded when the collection has spaces, and stores that default.
     */
    internal val collectionAndExpansionStateMap = mutableMapOf<Long, Boolean>()

    val sideEffect = sideEffectFlow.asStateFlow()

    init {
        // startStateCollection reads network and user when it is called, so it must run after both
        // are set.
        stateJob = (::startStateCollection).invoke()

        // One-off rebuild from current snapshots; combine only emits after each source flow has
        // produced a value, so this fills the drawer without waiting for that.
        viewModelScope.launch {
            updateStateFromCollections(
                allFlexSpaceCollections = network.flexSpaceCollections,
                allIndicators = indicatorsRepository.getAllIndicators().associateBy { it.spaceId }
            )
        }
    }

    /**
     * Always sets CloseTheDrawer first; when the UI calls its onComplete, the requested effect
     * replaces it, or the flow is cleared when args is null, so setSideEffect(null) only closes
     * the drawer.
     */
    fun setSideEffect(args: SideEffect?) {
        sideEffectFlow.update {
            SideEffect.CloseTheDrawer(
                onComplete = {
                    args?.let { effect ->
                        sideEffectFlow.update {
                            effect
                        }
                    } ?: resetSideEffect()
                }
            )
        }
    }

    internal fun resetSideEffect() {
        sideEffectFlow.update { null }
    }

    /**
     * Sending runs in viewModelScope so non-suspending callers such as click handlers can send
     * commands.
     */
    internal fun sendNavigationCommand(command: NavigationCommand) {
        viewModelScope.launch {
            navigationBus.send(command)
        }
    }

    /**
     * Each emission keys indicators by spaceId, so a later entry replaces an earlier one with the
     * same spaceId, then rebuilds the whole state; the Job returned by launchIn is what stateJob
     * holds.
     */
    private fun startStateCollection() = combine(
        flow = network.flexSpaceCollectionsFlow,
        flow2 = indicatorsRepository.indicatorsFlow,
        flow3 = user.isAutoJoinCoachmarkDismissed
    ) { flexSpaceCollections, indicators, autojoinCoachmarkDismissed ->
        updateState(indicators.associateBy { it.spaceId }, flexSpaceCollections, autojoinCoachmarkDismissed)
    }.launchIn(viewModelScope)

    /**
     * Clears the selected flag on every feature, the green room, every collection and every space,
     * but marks nothing; callers set isSelected on the new item afterwards.
     */
    fun selectId(id: Long?) {
        selectedId = id

        drawerState.globalFeatures.forEach { feature ->
            feature.isSelected = false
        }
        drawerState.greenRoomState?.isSelected = false
        drawerState.flexSpaceCollections.forEach { collection ->
            collection.isSelected = false

            // The placeholder's index is found by equality with selectedSpace, checked in each
            // collection.
            var selectedItemIndex = -1
            collection.mideTec.forEachIndexed { index, flexSpace ->
                flexSpace.isSelected = false
                if (selectedSpace == flexSpace)
                    selectedItemIndex = index
            }
            // Example: the placeholder has id 7 at index 0; selectId(9) or selectId(null) removes
            // it, while selectId(7) keeps it in place.
            if (selectedItemIndex > -1 && (id == null || selectedSpace?.id != id))
                collection.mideTec.removeAt(selectedItemIndex)
        }

        // Forget the placeholder unless the same id is being selected again.
        if (selectedSpace?.id != id)
            selectedSpace = null
    }

    /**
     * If no drawer collection has this id, nothing changes, not even the current selection.
     */
    fun onCollectionResumed(collectionId: Long) {
        drawerState.flexSpaceCollections.firstOrNull { it.id == collectionId }?.let {
            selectId(it.id)
            it.isSelected = true
        }
    }

    /**
     * Selects the space where it already appears in a drawer list; each match calls selectId,
     * which clears earlier marks, so when the id appears in several collections only the last
     * match stays selected.
     */
    fun onFlexSpaceResumed(spaceId: Long) {
        var selectedInList = false
        drawerState.flexSpaceCollections.forEach { collection ->
            collection.mideTec.firstOrNull { it.id == spaceId }?.let {
                selectId(it.id)
                it.isSelected = true
                selectedInList = true
            }
        }

        if (selectedInList)
            return

        // Otherwise the space is loaded from the repository and shown as a selected item at
        // position 0.
        val flexSpace = flexSpaceRepository.get(spaceId)

        val indicators = indicatorsRepository.get(spaceId)
        val indicatorsState = indicators?.let {
            // The space itself is passed as the feature flag container, so its own flags decide
            // which indicator applies.
            computeActivityIndicatorState(it, flexSpace.isMember, flexSpace)
        }
        // selectId runs before selectedSpace is replaced below, so a placeholder left from an
        // earlier space with another id is removed first.
        val selectedFlexSpaceState = FlexSpaceItemState(
            id = flexSpace.id,
            collectionId = flexSpace.collectionId,
            name = MNString.fromString(flexSpace.name),
            position = 0,
            avatarUrl = flexSpace.darkAvatarUrl,
            activityIndicatorState = indicatorsState,
            isSelected = true
        ).also { selectId(it.id) }.also {
            // Selecting this item sends a navigation command for the space through the bus.
            it.selectionHandler = {
                sendNavigationCommand(NavigateToSpace(spaceId = flexSpace.id, onSuccess = ComponentAction(this, 4)))
            }
            // Reselecting only closes the drawer, with no follow-up effect.
            it.reselectionHandler = {
                setSideEffect(null)
            }
        }

        val greenRoomData = network.getGreenRoomData()
        // The green room space replaces greenRoomState instead of entering a collection; any other
        // space becomes the placeholder and is inserted at index 0 of its collection when that
        // collection is shown.
        if (greenRoomData?.id == spaceId) {
            drawerState.greenRoomState = selectedFlexSpaceState
        } else {
            selectedSpace = selectedFlexSpaceState
            val collection = drawerState.flexSpaceCollections.firstOrNull { it.id == flexSpace.collectionId }
            collection?.mideTec?.add(selectedFlexSpaceState.position, selectedFlexSpaceState)
        }
    }

    /**
     * Matches the first network feature whose toOwnableSpaceFeature() equals featureType; with no
     * match nothing changes.
     */
    fun onGlobalFeatureResumed(featureType: String) {
        network.features.firstOrNull {
            it.toOwnableSpaceFeature() == featureType
        }?.let {
            // The feature's id may be null; nothing is selected in that case,
            it.id ?: return
        }?.let {
            // otherwise that ID is selected.
            it.value.also { id ->
                selectId(id)
                // Marks the global feature with the same id; if none is shown, the selection is
                // still cleared by selectId.
                drawerState.globalFeatures.firstOrNull { feature ->
                    feature.id == id
                }?.isSelected = true
            }
        }
    }

    /**
     * Clears all selection and removes any placeholder space from its collection.
     */
    fun onPaused() {
        selectId(null)
    }

    /**
     * Both getters are called on every refresh, but selection, expansion state and the collection
     * job are reset only when the user or network differs by id or by instance.
     */
    fun refresh() {
        val newUser = getUser.invoke()
        val newNetwork = getNetwork.invoke()
        if (newUser.id != user.id || newNetwork.id != network.id || newUser !== user || newNetwork !== network) {
            user = newUser
            network = newNetwork
            // The old job still collects the previous network's and user's flows, so it is
            // cancelled before a new collection is started on the new ones.
            stateJob.cancel()
            stateJob = (::startStateCollection).invoke()
            selectId(null)
            // Expansion choices belong to the previous network's collections, so they are dropped
            // and new defaults are computed.
            collectionAndExpansionStateMap.clear()
        }

        // Runs even when nothing changed, so refresh always rebuilds from current snapshots.
        viewModelScope.launch {
            updateStateFromCollections(
                allFlexSpaceCollections = network.flexSpaceCollections,
                allIndicators = indicatorsRepository.getAllIndicators().associateBy { it.spaceId }
            )
        }
    }

    /**
     * Takes the current value of the coachmark flow instead of waiting for an emission.
     */
    private fun updateStateFromCollections(
        allFlexSpaceCollections: List<FlexSpaceCollection>,
        allIndicators: Map<Long, Indicators>
    ) {
        updateState(
            allIndicators = allIndicators,
            allFlexSpaceCollections = allFlexSpaceCollections,
            isAutojoinDisabled = user.isAutoJoinCoachmarkDismissed.value
        )
    }

    /**
     * Rebuilds every drawer list from the given data and the current network, user and selection,
     * and returns the new link items.
     */
    private fun updateState(
        allIndicators: Map<Long, Indicators>,
        allFlexSpaceCollections: List<FlexSpaceCollection>,
        isAutojoinDisabled: Boolean
    ): List<LinkItemState> {
        drawerState.isGoLiveNetworkEnabled = network.canCurrentUserGoLive
        drawerState.isNetworkSettingsEnabled = network.isHostOrModerator
        drawerState.isQuickCreateEnabled = network.isHostOrModerator
        drawerState.networkName = network.name.toMNString()
        drawerState.networkAvatarUrl = network.lightAvatarUrl
        drawerState.isBannerEnabled = network.isBrandBannerOnColorEnabled
        drawerState.networkBannerUrl = network.brandBannerOnColorUrl

        // Handlers are created again on each rebuild and bound to this view model.
        drawerState.quickCreateCollectionClickHandler = LaunchCreateCollectionAction(this)
        drawerState.quickCreateFlexSpaceClickHandler = LaunchCreateFlexSpaceAction(this)
        drawerState.networkDetailsClickHandler = ShowNetworkDetailsAction(this)
        drawerState.networkSettingsClickHandler = NetworkSettingsNavigation(this)
        drawerState.personalSettingsClickHandler = PersonalSettingsNavigation(this)
        drawerState.goLiveNetworkClickHandler = GoLiveNetworkAction(this)

        // The green room appears only when the user is a member; otherwise greenRoomState becomes
        // null, which also drops one set by onFlexSpaceResumed. Its indicators come from the
        // repository, not from allIndicators.
        val greenRoomData = network.getGreenRoomData()?.takeIf { it.isMember }
        drawerState.greenRoomState = greenRoomData?.let { flexSpace ->
            val indicators = indicatorsRepository.get(flexSpace.id)
            val indicatorState = indicators?.let { computeActivityIndicatorState(indicators, flexSpace.isMember, flexSpace) }
            val selected = selectedId == flexSpace.id
            FlexSpaceItemState(
                id = flexSpace.id,
                collectionId = flexSpace.collectionId,
                name = MNString.fromString(flexSpace.name),
                position = 0,
                avatarUrl = flexSpace.darkAvatarUrl,
                activityIndicatorState = indicatorState,
                isSelected = selected
            ).also {
                it.selectionHandler = SpaceNavigation(this, flexSpace)
                it.reselectionHandler = DrawerDismissAction(this)
            }
        }

        // Only Discovery, Event, Feed and MemberList features become entries, in network order;
        // every other type maps to null and mapNotNull drops it.
        val globalFeatures = network.features.mapNotNull { feature ->
            when (feature) {
                is Discovery -> feature.id.value.let { id ->
                    GlobalFeatureState(
                        id = id,
                        name = feature.name,
                        iconId = R.drawable.compass_filled,
                        isSelected = selectedId == id
                    ).also {
                        it.selectionHandler = DiscoveryNavigation(this, feature)
                        it.reselectionHandler = DrawerCloseHandler(this)
                    }
                }

                is Event -> feature.id.value.let { id ->
                    GlobalFeatureState(
                        id = id,
                        name = feature.name,
                        iconId = R.drawable.calendar_filled,
                        isSelected = selectedId == id
                    ).also {
                        it.selectionHandler = EventsNavigation(this, feature)
                        it.reselectionHandler = DrawerCloseTrigger(this)
                    }

                }

                is Feed -> feature.id.value.let { id ->
                    GlobalFeatureState(
                        id = id,
                        name = feature.name,
                        iconId = R.drawable.feed_card_filled,
                        isSelected = selectedId == id
                    ).also {
                        it.selectionHandler = FeedNavigation2(this, feature)
                        it.reselectionHandler = DismissDrawerAction(this)
                    }

                }

                is MemberList -> feature.id.value.let { id ->
                    GlobalFeatureState(
                        id = id,
                        name = feature.name,
                        iconId = R.drawable.people_fill_16,
                        isSelected = selectedId == id
                    ).also {
                        it.selectionHandler = NavigateToMembersDirectoryAction(this, feature)
                        it.reselectionHandler = ClearDrawerSelectionAction(this)
                    }
                }

                is SpacePage,
                is EventPage,
                is Course,
                is Chat,
                is Hashtab,
                is Feature.EMPTY,
                is Course.EMPTY,
                is Event.EMPTY,
                is Feed.EMPTY,
                is MemberList.EMPTY,
                is Discovery.EMPTY,
                is SpacePage.EMPTY,
                is Hashtab.EMPTY,
                is EventPage.EMPTY,
                is Chat.EMPTY -> null
                else -> null
            }
        }
        // Clearing and refilling keeps the same list objects that the UI holds.
        drawerState.globalFeatures.clear()
        drawerState.globalFeatures.addAll(globalFeatures)

        // Drops expansion entries for collections the network no longer has; this checks
        // network.flexSpaceCollections, not the list passed in.
        collectionAndExpansionStateMap.keys.retainAll(network.flexSpaceCollections.map { it.id })
        // Makes the autojoin coachmark appear on at most one space across all collections.
        var shouldShowAutojoinCoachmark = false
        drawerState.flexSpaceCollections.clear()
        // Collections with the SYSTEM_COLLECTION flag are never shown.
        drawerState.flexSpaceCollections.addAll(
            allFlexSpaceCollections.filterNot { collection ->
                collection.isFeatureFlagEnabled(FeatureFlag.SYSTEM_COLLECTION)
            }.map { collection ->
                val collectionId = collection.id
                // Indicator membership comes from the user's record here, while the promoted check
                // below uses the space's own isMember.
                val collectionSpaces = collection.mideTec.map { flexSpace ->
                    val indicatorState = allIndicators[flexSpace.id]?.let { indicators ->
                        computeActivityIndicatorState(indicators, user.isFlexSpaceMember(flexSpace.id), flexSpace)
                    }

                    // Example: with the coachmark not dismissed and spaces A (no AUTOJOIN_SPACE),
                    // B and C (both with it), only B shows the coachmark.
                    val shouldShowAutojoinCoachmarkOnThisSpace = !shouldShowAutojoinCoachmark
                        && !isAutojoinDisabled
                        && flexSpace.enabledFeatures.getOrFallback(FeatureFlag.AUTOJOIN_SPACE)
                    if (shouldShowAutojoinCoachmarkOnThisSpace) {
                        shouldShowAutojoinCoachmark = true
                    }

                    // The dark avatar is used only when it is non-blank and the network enables
                    // DARK_MODE_BRAND_ASSETS; otherwise avatarUrl is used.
                    FlexSpaceItemState(
                        id = flexSpace.id,
                        collectionId = flexSpace.collectionId,
                        name = MNString.fromString(flexSpace.name),
                        position = flexSpace.position,
                        avatarUrl = flexSpace.darkAvatarUrl.takeUnless { it.isBlank() || !network.isFeatureFlagEnabled(FeatureFlag.DARK_MODE_BRAND_ASSETS) }
                            ?: flexSpace.avatarUrl,
                        activityIndicatorState = indicatorState,
                        promotedIndicatorState = if (indicatorState == null && !flexSpace.isMember && flexSpace.enabledFeatures.getOrFallback(FeatureFlag.PROMOTED_SPACE)) {
                            // A promoted marker appears only when there is no activity indicator,
                            // the user is not a member and the space enables PROMOTED_SPACE.
                            PromotedIndicatorState(flexSpace.color)
                        } else null,
                        showCoachmark = shouldShowAutojoinCoachmarkOnThisSpace,
                        isSelected = selectedId == flexSpace.id
                    ).also {
                        // Every space item navigates to its own id; reselecting it runs
                        // ResetDrawerAction.
                        it.selectionHandler = NavigateToSpaceAction(this, flexSpace.id)
                        it.reselectionHandler = ResetDrawerAction(this)
                    }
                }.toMutableList().also { flexSpaceStates ->
                    selectedSpace?.also { space ->
                        if (space.collectionId == collectionId && collection.mideTec.none { it.id == space.id }) {
                            // Keeps the placeholder space visible when its collection's own list
                            // lacks it; sortedBy then puts it by position, so position 0 sorts it
                            // to the front.
                            flexSpaceStates.add(space)
                        }
                    }
                }.sortedBy { it.position }

                // True when the collection itself is the selected item.
                val isIncluded = selectedId == collectionId

                // A collection is visible when any listed condition holds, checked in order; the
                // last keeps a collection holding the placeholder space visible.
                val isVisible = when {
                    collection.isVisibleToMembers -> true
                    collection.userHasJoinedAnySpace -> true
                    isIncluded -> true
                    user.isHostOrModerator -> true
                    selectedSpace?.collectionId == collectionId -> true
                    else -> false
                }

                // Hidden collections get no overflow item; joined collections get "see more"
                // unless all joined spaces show; network hosts or moderators get "create a space";
                // anyone else gets "explore".
                val collectionOverflowItem: FlexSpaceCollectionOverflowItem? = when {
                    !isVisible -> null

                    collection.userHasJoinedAnySpace ->
                        if (collection.allJoinedSpacesDisplayed) null
                        else FlexSpaceCollectionOverflowItem.SeeMore(
                            collection.remainingSpacesLeftToDisplay,
                            ShowFlexSpaceCollectionAction(this, collectionId)
                        )

                    network.isHostOrModerator ->
                        FlexSpaceCollectionOverflowItem.CreateASpace(
                            CreateFlexSpaceAction(this, collection),
                        )

                    else ->
                        FlexSpaceCollectionOverflowItem.Explore(
                            OpenFlexSpaceCollectionDetailAction(this, collectionId)
                        )
                }

                // A stored choice wins; the first time a collection appears it is expanded exactly
                // when it has spaces, and that default is stored.
                val expanded = collectionAndExpansionStateMap[collectionId]
                    ?: collectionSpaces.isNotEmpty()
                    .also {
                        collectionAndExpansionStateMap[collectionId] = it
                    }

                // Picks the collection's strongest indicator, Live before Count before Generic,
                // and within each kind the first space in position order.
                val topPriorityActivityIndicatorState = collectionSpaces
                    .mapNotNull { it.activityIndicatorState }
                    .run {
                        firstOrNull {
                            it is ActivityIndicatorState.Live
                        }
                            ?: firstOrNull {
                                it is ActivityIndicatorState.Count
                            }
                            ?: firstOrNull {
                                it is ActivityIndicatorState.Generic
                            }
                    }

                // The collection indicator depends on the expanded flag, so collapsing or
                // expanding changes whether it shows.
                FlexSpaceCollectionState(
                    id = collectionId,
                    position = collection.position,
                    name = MNString.fromString(collection.name),
                    isSelected = isIncluded,
                    mideTec = collectionSpaces,
                    overflowItem = collectionOverflowItem,
                    activityIndicatorState = computeCollectionActivityIndicatorState(
                        indicatorState = topPriorityActivityIndicatorState,
                        expanded = expanded,
                        mideTec = collectionSpaces,
                    ),
                    isVisible = isVisible
                ).also {
                    // Expansion and the handlers are set after construction, so the toggle handler
                    // can take this state object itself.
                    it.isExpanded = expanded
                    it.selectionHandler = OpenFlexSpaceCollectionAction(this, collectionId)
                    it.reselectionHandler = CloseDrawerAction(this)
                    // The toggle handler receives the same top indicator and space list computed
                    // here.
                    it.expansionHandler = ToggleCollectionExpandedAction(
                        state = it,
                        viewModel = this,
                        collectionId = collectionId,
                        indicatorState = topPriorityActivityIndicatorState,
                        items = collectionSpaces
                    )
                }
            }
        )

        // Links are rebuilt from the network's custom links in their order.
        drawerState.linkItems.clear()
        val linkItems = network.customLinks.map { customLink ->
            LinkItemState(
                name = customLink.name.toMNString(),
                clickHandler = ShowCustomLinkAction(this, customLink)
            )
        }
        drawerState.linkItems.addAll(linkItems)

        // The combine lambda's result is emitted downstream but launchIn only collects it; callers
        // ignore it too.
        return linkItems
    }

    /**
     * Activity indicator shown on a collapsed collection when a space inside it has activity.
     */
    internal fun computeCollectionActivityIndicatorState(
        indicatorState: ActivityIndicatorState?,
        expanded: Boolean,
        mideTec: List<FlexSpaceItemState>,
    ): ActivityIndicatorState? {
        // No indicator means nothing to show, and an expanded collection shows activity on its
        // spaces instead.
        if (indicatorState == null) return null

        if (expanded) return null

        // singleOrNull gives null when zero or several spaces have activity, so with two active
        // spaces the collection still shows the indicator.
        val onlyUnreadFlexSpace: FlexSpaceItemState? = mideTec
            .filter { it.activityIndicatorState != null }
            .singleOrNull()

        // If the only flex space with activity is the selected one, the collection shows no activity state.
        val showCollectionActivityIndicator = onlyUnreadFlexSpace == null
            || onlyUnreadFlexSpace.isSelected == false

        // Example: a collapsed collection whose only active space is selected returns null; if
        // that space is not selected, the given indicator is returned.
        return indicatorState.takeIf { showCollectionActivityIndicator }
    }

    /**
     * Shared with code that needs indicators outside a view model instance, such as the green room
     * and placeholder space built here.
     */
    companion object {
        /**
         * Returns the activity indicator for a space the user is a member of:
         * live when the space or one of its events is live, the unread chat count (shown as a
         * truncated count above 99), a generic dot for new feed items, coursework or events,
         * and null otherwise.
         */
        fun computeActivityIndicatorState(
            indicators: Indicators,
            isFlexSpaceMember: Boolean,
            featureFlags: FeatureFlagContainer
        ): ActivityIndicatorState? {
            // Spaces the user has not joined never show activity.
            if (!isFlexSpaceMember)
                return null

            // Live wins when a space is live online, or when EVENTS is enabled and an event is
            // live; otherwise the checks below run in order and the first match decides.
            return if (!indicators.hasOnlineLiveSpace
                && (!featureFlags.isFeatureFlagEnabled(FeatureFlag.EVENTS) || !indicators.hasLiveEvent)
            ) {
                when {
                    // Example: 150 unread messages give the truncated template with 99, while 42
                    // gives the text "42"; chat outranks every generic dot.
                    featureFlags.isFeatureFlagEnabled(FeatureFlag.CHAT) && indicators.unreadMessageCount > 0 ->
                        ActivityIndicatorState.Count(
                            if (indicators.unreadMessageCount > 99)
                                MNString.fromStringRes(R.string.truncated_count_template, 99)
                            else
                                indicators.unreadMessageCount.toString().toMNString()
                        )

                    // Feed, coursework and events each give the same generic dot, each needing its
                    // own flag to be enabled.
                    featureFlags.isFeatureFlagEnabled(FeatureFlag.FEED) && indicators.hasNewFeedItems -> ActivityIndicatorState.Generic
                    featureFlags.isFeatureFlagEnabled(FeatureFlag.COURSE_CONTENT) && indicators.hasNewCoursework -> ActivityIndicatorState.Generic
                    featureFlags.isFeatureFlagEnabled(FeatureFlag.EVENTS) && indicators.hasNewEvents -> ActivityIndicatorState.Generic
                    else -> null
                }
            } else {
                // Live is returned before unread counts or other activity is looked at.
                ActivityIndicatorState.Live
            }
        }
    }
}
