/*
 * Shows one space as a collapsing header above a tab strip and a pager, with one page for each
 * feature in the space's feature list. The space is looked up by the space id argument.
 * onViewCreated wires the title bar, header, join button, tabs, pager and floating action button,
 * then listens to space events, indicator updates and the live-space list so those parts redraw
 * when data changes. selectedFeature is the shared state: the tab listener writes it, and the
 * action button, the saved sticky destination and populateTabs read it. TabPagerAdapter caches one
 * fragment per feature type, and a pending action runs on its feature's page once that page is
 * resumed.
 */
package com.syrino.android.features.midetec.fragments

import android.content.Intent
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.utils.DialogUtil
import app.consumers2.TaggedConsumer
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.Observable
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.fill.WhiteGrey3FillButtonStyle
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.component.viewpager.TabLayoutComponent
import com.syrino.android.app.component.viewpager.TabLayoutModel
import com.syrino.android.app.component.viewpager.ViewPagerComponent
import com.syrino.android.app.component.viewpager.ViewPagerModel
import com.syrino.android.app.component.viewpager.ViewPagerTabLayoutDriver
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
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
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.utils.LazyVar
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.models.User
import com.syrino.android.databinding.FeatureTabLayoutBinding
import com.syrino.android.databinding.FragmentFlexSpaceBinding
import com.syrino.android.extensions.autoCleared
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.load
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import app.dispatch.BootFlowConsumer
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.midetec.api.OwnableSpaceFeaturesReorganizedEvent
import com.syrino.android.features.midetec.api.SpaceDeletedEvent
import com.syrino.android.features.midetec.api.SpaceUpdatedEvent
import com.syrino.android.features.midetec.api.UserLeftSpaceEvent
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.hashtags.fragments.HashtabFragment
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.screens.BlankFragment
import com.syrino.android.ui.screens.PlaceholderFragment
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.views.IndicatorView
import java.io.Serializable
import kotlin.math.abs
import kotlinx.coroutines.launch
import timber.log.Timber

@FeedNavigation
@ShowDrawerButton
class FlexSpaceFragment : MBFragment()
{
    internal var binding by autoCleared<FragmentFlexSpaceBinding>()

    /**
     * Read from the arguments on first use and then fixed for the fragment's life; a missing
     * argument gives INVALID (-1).
     */
    private val spaceIdLazy = lazy { getArgumentSafe(ARG_SPACE_ID, INVALID) }
    val spaceId: Long get() = spaceIdLazy.value
    /**
     * Comment id handed to the space page's post detail fragment; -1 when the argument is absent.
     */
    internal val spacePageCommentIdLazy = lazy { getArgumentSafe(ARG_SPACE_PAGE_COMMENT_ID, INVALID) }

    /**
     * Each call looks the space up again by spaceId, so this fragment keeps no reference to a
     * space object of its own.
     */
    override fun getPrimarySpaceContext(): FlexSpace = FlexSpace.get(spaceId)
    /**
     * Starts as Feature.EMPTY and is set by the tab listener or by the feature argument in
     * onViewCreated. Because it is a field, it survives a view rebuild, and the previous tab is
     * then chosen again instead of the argument's.
     */
    var selectedFeature: Feature<*> = Feature.EMPTY
    /**
     * Feature key, compared with toOwnableSpaceFeature() of a page, paired with an action to run
     * on that page's fragment. Only one is held: a second call to setPendingAction replaces one
     * that hasn't run yet. It is cleared after the action runs.
     */
    var pendingAction: Pair<String, (MBFragment) -> Unit>? = null

    /**
     * Built in onViewCreated, so updateOpenPage and switchToFeature must not reach it before the
     * view exists.
     */
    private lateinit var adapter: TabPagerAdapter
    /**
     * The components are created with the fragment, so they outlive its view; each view creation
     * reattaches them with attachRootView.
     */
    private val tabLayoutComponent = TabLayoutComponent(TabLayoutModel())
    internal val viewPagerComponent = ViewPagerComponent(ViewPagerModel())
    /**
     * Links the tab strip to the pager; its populate() rebuilds the tabs through the
     * tabConfigurationStrategy set in onViewCreated.
     */
    internal val tabLayoutDriver = ViewPagerTabLayoutDriver(tabLayoutComponent, viewPagerComponent)
    private val floatingActionButtonComponent = FloatingActionButtonComponent(FloatingActionButtonModel())
    internal val titleComponent = TitleComponent(TitleModel())
    private val joinButtonComponent = ButtonComponent(ButtonModel())
    internal val spaceHeaderComponent: SpaceHeaderComponent = SpaceHeaderComponent(SpaceHeaderModel())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        binding = FragmentFlexSpaceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // The image is loaded only when the space has one. It is sized to the screen width by the
        // title bar height and cropped, with a theme-dependent colour shown until it loads.
        binding.backgroundImageView.toggleVisibilityWithAction(primarySpaceContext.hasBackgroundImage, {
            binding.backgroundImageView.load(
                ImgUtil.generateImagePath(
                    primarySpaceContext.backgroundImageUrl,
                    Config.getScreenWidth(),
                    resolveDimen(R.dimen.title_bar_height),
                    ImageScale.CROP
                ),
                ColorDrawable(resolveColor(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)))
            )
        })

        binding.appBarLayout.apply {
            setBackgroundColor(ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder))
            addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBar, verticalOffset ->
                // Fade the title background in as the header scrolls out of view
                if (appBar.totalScrollRange > 0) {
                    // Alpha is the scrolled fraction of the header. With a scroll range of 200 and
                    // an offset of -50, alpha is 0.25; at -200 it is 1. The range check above
                    // prevents division by zero when nothing can scroll.
                    binding.titleComponentBackground.alpha = abs(verticalOffset).toFloat() / appBar.totalScrollRange
                }
            })
        }
        // Created before the tab strategy and the pager are configured, since both depend on it.
        adapter = TabPagerAdapter()

        titleComponent.apply {
            attachRootView(binding.titleComponent.root)
            populateTitle()
        }

        spaceHeaderComponent.apply {
            attachRootView(binding.spaceHeaderComponent.root)
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            withVerticalMarginRes(R.dimen.pixel_8dp)
            model.apply {
                setOwnableSpace(primarySpaceContext)
                // The header is given the live space currently online for this space; the item
                // added and removed handlers refresh this later.
                onlineLiveSpace = Network.current().onlineLiveSpaces.getFromParent(primarySpaceContext.id)
                overrideTextColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
                isLeftAvatarVisible = false
                markDirty()
            }
            (binding.spaceHeaderComponent.root.layoutParams as? AppBarLayout.LayoutParams)?.setScrollFlags(
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            )
        }

        joinButtonComponent.apply {
            attachRootView(binding.spaceJoinButton.root)
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            withVerticalMarginRes(R.dimen.pixel_8dp)
            model.apply {
                // Hosts get a different join label from regular users.
                buttonText = (MNString.fromStringRes(if (User.current().isHost) {
                    R.string.join_as_host
                } else {
                    R.string.join
                }))
                componentStyle = WhiteGrey3FillButtonStyle()
                // Shown only for public spaces the user hasn't joined;
                // repopulateSpaceDependentComponents checks this again after space updates.
                toggleVisible(primarySpaceContext.isPublic && !primarySpaceContext.isMember)
                setOnClickHandler(TaggedConsumer(2, this, this@FlexSpaceFragment))
                markDirty()
            }
        }

        // For each tab, a fresh custom view is inflated and filled from the feature at the same
        // position. Tab count and features must therefore stay aligned with the adapter's
        // getItemCount. Only position 0 is drawn as selected here; the selection listener restyles
        // tabs later.
        tabLayoutDriver.tabConfigurationStrategy = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            tab.customView = View.inflate(activity, R.layout.feature_tab_layout, null)
            populateTab(FeatureTabLayoutBinding.bind(tab.customView!!), position == 0, primarySpaceContext.features[position])
        }

        tabLayoutComponent.apply {
            attachRootView(binding.tabLayoutComponent.root)
            model.apply {
                // The strip is hidden when the space has zero or one feature, since there is
                // nothing to switch between.
                toggleGone(primarySpaceContext.features.size <= 1)
                selectTabIndicatorColor = primarySpaceContext.overrideTheme.buttonColor
                onTabSelectedListener = (object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab)
                    {
                        // getOrNull guards against a tab position past the end of a feature list
                        // that has shrunk; such a tab selects Feature.EMPTY.
                        selectedFeature = primarySpaceContext.features.getOrNull(tab.position) ?: Feature.EMPTY
                        (tab.customView)
                            ?.let { FeatureTabLayoutBinding.bind(it) }
                            ?.let { populateTab(it, true, selectedFeature) }
                        // TabLayout reports the unselected tab before the newly selected one. The
                        // button is hidden there first, so a feature that has no button leaves it
                        // hidden.
                        updateFloatingActionButton(selectedFeature)
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {}

                    override fun onTabUnselected(tab: TabLayout.Tab?)
                    {
                        tab?.let { (it.customView)
                            ?.let { view -> FeatureTabLayoutBinding.bind(view) }
                            ?.let { populateTab(it, false, primarySpaceContext.features.getOrNull(tab.position) ?: Feature.EMPTY) }
                        }
                        floatingActionButtonComponent.model.gone()
                    }
                })
                // Only while nothing is selected yet is the feature argument used. After a view
                // rebuild the remembered feature wins.
                var selectedFeatureType: Any = selectedFeature
                if (selectedFeatureType is Feature.EMPTY)
                {
                    // An absent argument gives "", which is not a valid feature and matches no
                    // tab.
                    selectedFeatureType = getArgumentSafe(ARG_FEATURE, "")
                    // The warning is only a toast; the search below still runs with the same
                    // value.
                    if (OwnableSpaceFeature.isValidFeature(selectedFeatureType) && !primarySpaceContext.isFeatureEnabled(selectedFeatureType))
                    {
                        ToastUtil.showWarning(MNString.fromStringRes(R.string.feature_is_not_enabled_template, primarySpaceContext.getFeatureName(selectedFeatureType)))
                    }
                }
                // The first feature that equals the requested value, or whose key does, is
                // selected. An empty string matches nothing.
                primarySpaceContext.features.withIndex().firstOrNull { it.value == selectedFeatureType || it.value.toOwnableSpaceFeature() == selectedFeatureType }
                    ?.let {
                        // For example, an argument of "events" matching the feature at index 2
                        // sets selectedFeature to that feature and selects tab 2. With no match,
                        // selectedFeature stays EMPTY and the strip keeps its default selection.
                        selectedFeature = it.value
                        setSelectedTab(it.index)
                    }
                markDirty()
            }
        }

        viewPagerComponent.apply {
            model.adapter = adapter
            attachRootView(binding.viewPagerComponent.root)
            model.apply {
                // Swiping is off, so pages change only through the tabs or setSelectedTab, and
                // changes jump straight to the page without a scroll animation.
                canSwipePages = false
                smoothScroll = false
                markDirty()
            }
        }
        // Posted so that it comes after the action button block below, whose gone() would
        // otherwise hide a button shown here.
        post { updateFloatingActionButton(selectedFeature) }

        floatingActionButtonComponent.apply {
            attachRootView(binding.floatingActionButton.root)
            model.apply {
                setThemeContext(primarySpaceContext.overrideTheme)
                colorTheme = FloatingActionButtonModel.ColorTheme.THEME
                gone()
                markDirty()
            }
        }

        // Events for other spaces are ignored. A reorganize rebuilds only the tabs, an update
        // rebuilds every space-dependent part, and a delete or leave closes the screen through
        // back handling.
        collectOnLifecycle(eventBus.subscribe()) {
            when (it) {
                is OwnableSpaceFeaturesReorganizedEvent -> {
                    if (it.space.id == primarySpaceContext.id) {
                        populateTabs()
                    }
                }
                is SpaceUpdatedEvent -> {
                    if (it.space.id == primarySpaceContext.id) {
                        repopulateSpaceDependentComponents()
                    }
                }
                is SpaceDeletedEvent -> {
                    if (it.spaceId == spaceId) {
                        lifecycleScope.launch { FragmentNavigator.handleBackPressed() }
                    }
                }
                is UserLeftSpaceEvent -> {
                    if (it.spaceId == spaceId) {
                        lifecycleScope.launch { FragmentNavigator.handleBackPressed() }
                    }
                }
            }
        }

        // Each indicator emission for this space rebuilds the tabs. Through the driver,
        // populateTab then reads the latest indicators from IndicatorsRepository.
        collectLatestOnLifecycle(IndicatorsRepository.getIndicatorsFlow(spaceId)) {
            populateTabs()
        }

        // These three registrations are undone in onDestroyView, so each view has exactly one set
        // and a rebuilt view doesn't add a second.
        Network.current().onlineLiveSpaces.let { onlineLiveSpaces ->
            onlineLiveSpaces.addOnItemAddedHandler(onItemAddedHandler)
            onlineLiveSpaces.addOnItemRemovedHandler(onItemRemovedHandler)
            onlineLiveSpaces.getFromParent(primarySpaceContext.id).addOnPropertyChangedCallback(spaceObserver)
        }
    }

    override fun onDestroyView()
    {
        // Removed before the view goes away, so the handlers stop marking a header that belongs to
        // a destroyed view.
        Network.current().onlineLiveSpaces.let { onlineLiveSpaces ->
            onlineLiveSpaces.getFromParent(primarySpaceContext.id).removeOnPropertyChangedCallback(spaceObserver)
            onlineLiveSpaces.removeOnItemAddedHandler(onItemAddedHandler)
            onlineLiveSpaces.removeOnItemRemovedHandler(onItemRemovedHandler)
        }
        super.onDestroyView()
    }

    override fun onUpdateFragmentView(intent: Intent)
    {
        super.onUpdateFragmentView(intent)
        // The open tab's page takes the update too (a closed lesson leaves the contents showing its progress).
        updateOpenPage(intent)
    }

    /** Hands an update to the page of the open tab, if its view is ready. */
    private fun updateOpenPage(intent: Intent = Intent())
    {
        // Nothing happens while the pager has no layout. fragmentAt returns the same cached
        // instance that createFragment gave the pager, so the visible page receives the intent.
        viewPagerComponent.viewPagerLayout?.let { adapter.fragmentAt(it.currentItem).updateViewIfReady(intent) }
    }

    override fun onResume()
    {
        super.onResume()
        // The drawer view model may be absent, in which case it isn't told about the resume.
        navigationDrawerViewModel?.onFlexSpaceResumed(primarySpaceContext.id)

        // Saves the current space and feature as JSON in shared preferences under the sticky
        // destination key; onBindViewHolder overwrites the same key as pages are bound.
        val destination = StickyNavigationDestination.createForFlexSpace(primarySpaceContext, selectedFeature.toOwnableSpaceFeature())
        SharedPrefUtil.putString(SharedPrefsConfig.getStickyNavigationDestinationKey(), JsonConverter.serializeStickyNavigationDestination(destination))

        // When the auto-join flag is on, the user's auto-join coachmark is dismissed once and
        // committed. The empty callbacks ignore whether the commit succeeds.
        if (primarySpaceContext.isFeatureFlagEnabled(FeatureFlag.AUTOJOIN_SPACE)) {
            User.current().apply {
                if (!isAutoJoinCoachmarkDismissed.value) {
                    dismissCoachmarkForAutoJoinEnabledFlexSpace()
                    commitChanges(this@FlexSpaceFragment, { }, { })
                }
            }
        }

        // A faded-out title would otherwise leave the title background in its faded state after
        // returning to this screen.
        if (titleComponent.isTitleFadedOut()) {
            AnimationHelper.restoreFadeOut(binding.titleComponentBackground)
        }
    }

    /**
     * The action runs when the page whose key equals feature is bound, or at once through
     * switchToFeature if that tab is already open.
     */
    fun setPendingAction(feature: String, action: (MBFragment) -> Unit)
    {
        pendingAction = feature to action
    }

    /**
     * The button is shown only for Events with event permission, Feed with permission for at least
     * one post kind, and Member List with invite permission. Every other case leaves it as
     * onTabUnselected or the initial gone() left it, which is hidden.
     */
    private fun updateFloatingActionButton(feature: Feature<*>)
    {
        when (feature) {
            is Event -> {
                if (primarySpaceContext.canCreate("event")) {
                    floatingActionButtonComponent.model.apply {
                        iconId = R.drawable.calendar_24
                        setOnClickHandler { ContentController.createNewEventForSpace(primarySpaceContext) }
                        markDirty()
                        show()
                    }
                }
            }
            is Feed -> {
                // The first allowed kind wins: tip, then article, then poll. A space allowing only
                // article and poll gets a pencil that opens the article composer, and polls can't
                // be reached from the button.
                when {
                    primarySpaceContext.canCreate("tip") -> MNAction { openComposer("tip") }
                    primarySpaceContext.canCreate("article") -> MNAction { openComposer("article") }
                    primarySpaceContext.canCreate("poll") -> MNAction { openComposer("poll") }
                    else -> null
                }?.let { action ->
                    floatingActionButtonComponent.model.apply {
                        iconId = R.drawable.pencil_24
                        setOnClickHandler { action.run() }
                        markDirty()
                        show()
                    }
                }
            }
            is MemberList -> {
                if (primarySpaceContext.canInvite()) {
                    floatingActionButtonComponent.model.apply {
                        iconId = R.drawable.invite_new_24
                        setOnClickHandler { FragmentNavigator.showInviteMembers(primarySpaceContext) }
                        markDirty()
                        show()
                    }
                }
            }
            is Chat,
            is Course,
            is Discovery,
            is SpacePage.EMPTY,
            is EventPage.EMPTY,
            is Hashtab.EMPTY,
            is Feature.EMPTY,
            is Feed.EMPTY,
            is Event.EMPTY,
            is MemberList.EMPTY,
            is Course.EMPTY,
            is Discovery.EMPTY,
            is Chat.EMPTY,
            is SpacePage,
            is Hashtab,
            is EventPage -> { }
        }
    }

    /**
     * Opens the composer for the given kind of post in this space.
     */
    private fun openComposer(postType: String)
    {
        // Any value other than "article" or "poll", including "tip", opens the general post
        // composer.
        when (postType)
        {
            "article" -> ContentController.createNewArticleForSpace(primarySpaceContext)
            "poll" -> DialogUtil.showPollChoiceDialog(primarySpaceContext)
            else -> ContentController.createNewPostForSpace(primarySpaceContext)
        }
    }

    /**
     * Runs on SpaceUpdatedEvent to redraw everything that reads the space: title, join button,
     * header, tabs, theme colours and the open page.
     */
    internal fun repopulateSpaceDependentComponents()
    {
        populateTitle()
        joinButtonComponent.model.toggleVisible(primarySpaceContext.isPublic && !primarySpaceContext.isMember)
        // The header isn't given the space again; it is only marked for redraw.
        spaceHeaderComponent.model.markDirty()
        populateTabs()
        tabLayoutComponent.model.apply {
            // This uses buttonColor, as the initial setup does.
            selectTabIndicatorColor = primarySpaceContext.overrideTheme.buttonColor
            markDirty()
        }
        floatingActionButtonComponent.model.apply {
            setThemeContext(primarySpaceContext.overrideTheme)
            markDirty()
        }
        // The open tab's page redraws for the space as it is now (a course shows a new member its content).
        updateOpenPage()
    }

    /**
     * Left icon toggles the drawer, a tap on the title opens the space details, the right icon
     * opens the space menu, and a tap anywhere on the bar expands the app bar to show the header
     * again. The transparent style lets the background image show through.
     */
    private fun populateTitle()
    {
        titleComponent.model.apply {
            addLeftItem(IconGutterModel().apply {
                setId("ID:Primary_Left_Action")
                setIconRes(R.drawable.menu_show_24)
                applyGutterBackground(this)
                setOnClickHandler { toggleDrawer() }
            })
            setTitle(primarySpaceContext.name) { FragmentNavigator.showSpaceDetails(primarySpaceContext) }
            toggleBottomDivider(false)
            setThemeContext(primarySpaceContext)
            setCustomStyle(MNColor.black_alpha0, false)
            addRightItem(IconGutterModel().apply {
                setId("ID:Primary_Right_Action")
                setIconRes(R.drawable.more_24)
                applyGutterBackground(this)
                setOnClickHandler { DialogUtil.showSpaceMoreMenu(primarySpaceContext) }
            })
            setOnClickHandler { binding.appBarLayout.setExpanded(true) }
            markDirty()
        }
    }

    // Gutter icons get a translucent backdrop so they stay readable over a background image
    private fun applyGutterBackground(model: IconGutterModel)
    {
        // The else branch clears the backdrop, so a refresh after the space loses its image
        // removes it.
        if (primarySpaceContext.hasBackgroundImage) {
            model.setBackgroundRes(R.drawable.rounded_rectangle_8dp_fill)
            model.setBackgroundColor(ifDarkLight(MNColor.black_alpha30, MNColor.semantic_placeholder))
        } else {
            model.clearBackgroundRes()
            model.clearBackgroundColor()
        }
    }

    /**
     * Keeps the current selection by position. With features [Feed, Chat, Events] and Chat
     * selected, tab 1 is chosen; if Chat is removed, indexOf gives -1 and tab 0 is chosen. An
     * empty list sets no selection, but the tabs are still repopulated.
     */
    private fun populateTabs()
    {
        tabLayoutComponent.model.apply {
            toggleGone(primarySpaceContext.features.size <= 1)
            val selTabHelper = primarySpaceContext.features.indexOf(selectedFeature)
            if (primarySpaceContext.features.isNotEmpty()) {
                setSelectedTab(if (selTabHelper >= 0) selTabHelper else 0, true)
            }
            tabLayoutDriver.populate()
        }
    }

    /**
     * Sets the label first, then a live badge or count indicator from the space's indicators.
     * hasAlert marks any feature with news, and the label is then drawn white and extra bold
     * whether or not the tab is selected.
     */
    internal fun populateTab(binding: FeatureTabLayoutBinding, isSelected: Boolean, feature: Feature<*>)
    {
        var hasAlert = false
        binding.labelTextView.apply {
            setText(feature.name.get(binding.root.context))
            setTextColor(if (isSelected) ifDarkLight(MNColor.white, MNColor.semantic_placeholder) else ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder))
            setFont(FontWeights.Regular)
        }
        val indicators = IndicatorsRepository.get(primarySpaceContext.id)
        // With no indicators stored for the space yet, both markers are hidden and the label keeps
        // the plain style set above.
        if (indicators == null) {
            binding.tabIndicator.gone()
            binding.tabBadge.gone()
        } else {
            binding.tabIndicator.setInnerColorStyle(IndicatorView.InnerColor.WHITE)
            when (feature) {
                is Event -> {
                    when {
                        // A live badge appears here only when the upcoming event isn't an
                        // event_page post; event page tabs make their own live check in the
                        // EventPage branch.
                        indicators.hasLiveEvent && indicators.upcomingEvent.post.type != "event_page" -> {
                            binding.tabBadge.apply {
                                setBadgeModel(BadgeModel.createLiveBadge(1, useBorderStyle = true))
                                visible()
                            }
                            binding.tabIndicator.gone()
                            hasAlert = true
                        }
                        // New events get no badge or count, only the bold label through hasAlert.
                        indicators.hasNewEvents -> {
                            binding.tabBadge.gone()
                            binding.tabIndicator.gone()
                            hasAlert = true
                        }
                    }
                }
                is Chat -> {
                    when {
                        indicators.unreadMessageCount > 0 -> {
                            binding.tabBadge.gone()
                            binding.tabIndicator.apply {
                                setStyle(IndicatorView.Style.SQUARE)
                                setSize(IndicatorView.Size.SMALL_TEXT)
                                setCount(indicators.unreadMessageCount, 99, false)
                                visible()
                            }
                            hasAlert = true
                        }
                    }
                }
                is Feed -> {
                    when {
                        indicators.hasNewFeedItems -> {
                            binding.tabBadge.gone()
                            binding.tabIndicator.gone()
                            hasAlert = true
                        }
                    }
                }
                is Course -> {
                    when {
                        indicators.hasNewCoursework -> {
                            binding.tabBadge.gone()
                            binding.tabIndicator.gone()
                            hasAlert = true
                        }
                    }
                }
                is EventPage -> {
                    // Looks up the cached post card by the feature's id. The badge shows only when
                    // the card is an EventCard whose event is live; a missing card or non-event
                    // card hides both markers.
                    val postCard = com.syrino.android.features.feed.models.Feed.getPostCard(feature.id.value)
                    if ((postCard as? EventCard)?.event?.isLive == true) {
                        binding.tabBadge.apply {
                            setBadgeModel(BadgeModel.createLiveBadge(1, useBorderStyle = true))
                            visible()
                        }
                        binding.tabIndicator.gone()
                        hasAlert = true
                    } else {
                        binding.tabBadge.gone()
                        binding.tabIndicator.gone()
                    }
                }
                // These cases clear both markers explicitly, because onTabSelected and
                // onTabUnselected rebind an existing tab view that may still show an earlier
                // badge.
                Event.EMPTY,
                Feature.EMPTY,
                Feed.EMPTY,
                MemberList.EMPTY,
                Course.EMPTY,
                Discovery.EMPTY,
                Chat.EMPTY,
                SpacePage.EMPTY,
                is EventPage.EMPTY,
                Hashtab.EMPTY,
                is MemberList,
                is Discovery,
                is SpacePage,
                is Hashtab -> {
                    binding.tabBadge.gone()
                    binding.tabIndicator.gone()
                }
            }
            // Overrides the selected or unselected colour chosen above, so tabs with news stand
            // out even when they aren't selected.
            if (hasAlert) {
                binding.labelTextView.apply {
                    setTextColor(ifDarkLight(MNColor.white, MNColor.semantic_placeholder))
                    setFont(FontWeights.ExtraBold)
                }
            }
        }
    }

    fun switchToFeature(featureType: String)
    {
        primarySpaceContext.features.let {
            // Linear search: the first feature whose key equals featureType is used, and -1
            // remains when no feature matches.
            var index = -1
            for ((iter, feature) in it.withIndex()) {
                if (feature.toOwnableSpaceFeature() == featureType) { index = iter; break; }
            }

            when {
                index < 0 -> Timber.d("Couldn't switch to feature '$featureType', it may not be enabled!")
                // Changing the tab goes through onTabSelected; the pending action then runs from
                // onBindViewHolder when that page is bound.
                tabLayoutComponent.model.selectedTabIndex != index -> tabLayoutComponent.model.setSelectedTab(index, true)
                // Re-selecting the current tab doesn't fire onTabSelected, so run the pending action directly
                else -> adapter.launchPendingAction(index)
            }
        }
    }

    /**
     * The page count follows the space's feature list. Each feature type maps to one fragment
     * cached in this adapter, so createFragment returns the same instance for that type every
     * time.
     */
    internal inner class TabPagerAdapter : FragmentStateAdapter(this@FlexSpaceFragment)
    {
        override fun getItemCount(): Int = primarySpaceContext.features.size

        override fun createFragment(position: Int): Fragment = fragmentAt(position)

        override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>)
        {
            super.onBindViewHolder(holder, position, payloads)
            // Every bind tries the pending action and stores the bound page's feature as the
            // sticky destination.
            launchPendingAction(position)

            getFeatureAt(position)?.toOwnableSpaceFeature()?.let {
                SharedPrefUtil.putString(
                    SharedPrefsConfig.getStickyNavigationDestinationKey(),
                    JsonConverter.serializeStickyNavigationDestination(
                        StickyNavigationDestination.createForFlexSpace(primarySpaceContext, it)
                    )
                )
            }
        }

        fun launchPendingAction(position: Int)
        {
            // The action runs only if the page at position has the pending key. It waits until
            // that page's fragment is resumed, gets the fragment itself, and pendingAction is
            // cleared only after it has run.
            pendingAction?.let { (feature, action) ->
                if (getFeatureAt(position)?.toOwnableSpaceFeature() == feature) {
                    val fragmentAt = fragmentAt(position)
                    fragmentAt.lifecycleScope.launchWhenResumed {
                        action.invoke(fragmentAt)
                        pendingAction = null
                    }
                }
            }
        }

        fun getFeatureAt(position: Int): Feature<*>? = primarySpaceContext.features.getOrNull(position)

        /**
         * Tells FragmentStateAdapter whether a fragment kept under itemId still belongs. For
         * example, a chat tab without a conversation has the id CHAT_FEATURE_ID. Once the
         * conversation exists, getItemId returns the feature's real id and this returns false for
         * CHAT_FEATURE_ID, so the spinner fragment is dropped.
         */
        override fun containsItem(itemId: Long): Boolean = when (itemId) {
            SPACE_PAGE_FEATURE_ID -> !com.syrino.android.features.feed.models.Feed.hasPostCard(primarySpaceContext.spacePageFeature.id.value)
            EVENT_PAGE_FEATURE_ID -> !com.syrino.android.features.feed.models.Feed.hasPostCard(primarySpaceContext.eventPageFeature.id.value)
            CHAT_FEATURE_ID -> Conversations.findConversationById(primarySpaceContext.id) == null
            else -> primarySpaceContext.features.any { it.id.value == itemId }
        }

        override fun getItemId(position: Int): Long
        {
            val feature = getFeatureAt(position)

            return when (feature) {
                is SpacePage -> {
                    if (com.syrino.android.features.feed.models.Feed.hasPostCard(feature.id.value)) {
                        feature.id.value
                    } else {
                        SPACE_PAGE_FEATURE_ID
                    }
                }
                is EventPage -> {
                    if (com.syrino.android.features.feed.models.Feed.hasPostCard(feature.id.value)) {
                        feature.id.value
                    } else {
                        EVENT_PAGE_FEATURE_ID
                    }
                }
                is Chat -> {
                    if (Conversations.findConversationById(primarySpaceContext.id) != null) {
                        feature.id.value
                    } else {
                        CHAT_FEATURE_ID
                    }
                }
                null -> RecyclerView.NO_ID
                else -> feature.id.value
            }
        }

        /**
         * Keys the fragment on the feature's type string. An unknown key or a position past the
         * list gives the blank fragment, and each lazy fragment is built once per adapter.
         */
        fun fragmentAt(position: Int): MBFragment
        {
            return when (getFeatureAt(position)?.toOwnableSpaceFeature() ?: "") {
                "course_content" -> courseContent.value
                "events" -> events.value
                "discovery" -> discovery.value
                "chat" -> chatFragment
                "feed" -> feed.value
                "space_page" -> spacePageFragment
                "hashtab" -> hashtab.value
                "event_page" -> eventPageFragment
                "member_list" -> memberList.value
                else -> blankFragment.value
            }
        }

        /**
         * LazyVar caches the first result. Without a conversation, that result is a spinner whose
         * fetch (BootFlowConsumer 5) swaps in the conversation's fragment and rebinds the chat tab
         * (BranchingConsumer 3), where getItemId then gives the real id.
         */
        internal var chatFragment: MBFragment by LazyVar {
            Conversations.findConversationById(primarySpaceContext.id)?.let {
                FlexSpaceConversationDetailFragment.create(it)
            } ?: PlaceholderFragment.createWithSpinner(BootFlowConsumer(5, this@FlexSpaceFragment, this@TabPagerAdapter))
        }

        private val hashtab = lazy { HashtabFragment.forSpace(primarySpaceContext) }
        /**
         * Built from the cached space page card, with the comment id argument. Without a card, it
         * is a spinner whose fetch calls notifyDataSetChanged, after which getItemId finds the
         * card and returns the real id.
         */
        internal var spacePageFragment: MBFragment by LazyVar {
            com.syrino.android.features.feed.models.Feed.getPostCard(spacePageFeature.value.id.value)?.let { card ->
                PostDetailFragment.createForSpacePage(card, spacePageCommentIdLazy.value)
            } ?: PlaceholderFragment.createWithSpinner {
                com.syrino.android.features.feed.models.Feed.fetchPostCard(spacePageFeature.value.id.value) { notifyDataSetChanged() }
            }
        }

        /**
         * Same approach as the space page, for the event page card and without a comment id.
         */
        internal var eventPageFragment: MBFragment by LazyVar {
            com.syrino.android.features.feed.models.Feed.getPostCard(eventPageFeature.value.id.value)?.let { card ->
                PostDetailFragment.createForEventPage(card)
            } ?: PlaceholderFragment.createWithSpinner {
                com.syrino.android.features.feed.models.Feed.fetchPostCard(eventPageFeature.value.id.value) { notifyDataSetChanged() }
            }
        }

        /**
         * Optional arguments; each is null when createForSpace wasn't given one.
         */
        private val eventListType = lazy { getArgumentSafe<String?>(ARG_EVENT_LIST_TYPE, null) }
        private val memberListType = lazy { getArgumentSafe<Int?>(ARG_MEMBER_LIST_TYPE, null) }
        private val blankFragment = lazy { BlankFragment.createDefault() }
        private val courseContent = lazy { TableOfContentsFragment.createForSpace(primarySpaceContext) }
        private val events = lazy { EventsFragment.create(primarySpaceContext, eventListType.value) }
        private val feed = lazy { ContextualFeedFragment.createSingleFiltered(primarySpaceContext) }
        private val discovery = lazy { DiscoveryFragment.forSpace(primarySpaceContext) }
        /**
         * Uses the member list type from the arguments if one was given, otherwise the default
         * list.
         */
        private val memberList = lazy { memberListType.value?.let { SpaceMembersFragment.create(primarySpaceContext, it) } ?: SpaceMembersFragment.create(primarySpaceContext) }
        /**
         * Read from the space once and then kept for this adapter's life.
         */
        internal val spacePageFeature = lazy { primarySpaceContext.spacePageFeature }
        internal val eventPageFeature = lazy { primarySpaceContext.eventPageFeature }
    }

    /**
     * Any property change on the space's live space redraws the header, switching to the UI thread
     * before touching the model.
     */
    private val spaceObserver = object : Observable.OnPropertyChangedCallback()
    {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int)
        {
            AppUtil.runOnUiThread { spaceHeaderComponent.model.markDirty() }
        }
    }

    /**
     * Both arguments are ignored, so any addition to the live-space list re-looks up this space's
     * live space, which may now exist or have changed, and redraws the header.
     */
    internal val onItemAddedHandler = MNBiConsumer<Int, LiveSpace> { _, _ ->
        AppUtil.runOnUiThread {
            spaceHeaderComponent.model.apply {
                onlineLiveSpace = Network.current().onlineLiveSpaces.getFromParent(primarySpaceContext.id)
                markDirty()
            }
        }
    }
    /**
     * On removal, the live space is looked up again the same way, so a removed live space no
     * longer stays on the header.
     */
    private val onItemRemovedHandler = MNBiConsumer<Int, LiveSpace> { _, _ ->
        AppUtil.runOnUiThread {
            spaceHeaderComponent.model.apply {
                onlineLiveSpace = Network.current().onlineLiveSpaces.getFromParent(primarySpaceContext.id)
                markDirty()
            }
        }
    }

    companion object
    {
        // Stored when the space id or comment id argument is missing.
        private const val INVALID = -1L

        // Item ids used for tabs whose content hasn't been loaded yet
        private const val SPACE_PAGE_FEATURE_ID = 2131363295L
        private const val EVENT_PAGE_FEATURE_ID = 2131362395L
        private const val CHAT_FEATURE_ID = 2131362118L

        // Argument keys; the getArgumentSafe calls above read them with defaults when a key is
        // absent.
        private const val ARG_SPACE_ID = "space_id"
        private const val ARG_FEATURE = "feature"
        private const val ARG_SPACE_PAGE_COMMENT_ID = "space_page_comment_id"
        private const val ARG_EVENT_LIST_TYPE = "event_list_type"
        private const val ARG_MEMBER_LIST_TYPE = "member_list_type"

        // Builds the fragment with its arguments. Null optional values are left out, so the
        // readers get their defaults; the default "" for selectedFeature matches no tab and leaves
        // the default selection.
        fun createForSpace(spaceId: Long, selectedFeature: String = "", eventListType: String? = null, memberListType: Int? = null, spacePageCommentId: Long? = null): FlexSpaceFragment
        {
            return FlexSpaceFragment().apply {
                // A new fragment has no arguments, so a new Bundle is used; every value is stored
                // with putSerializable.
                val args = arguments ?: Bundle()
                mutableMapOf<String, Serializable>().apply {
                    put(ARG_SPACE_ID, spaceId)
                    put(ARG_FEATURE, selectedFeature)
                    spacePageCommentId?.let { put(ARG_SPACE_PAGE_COMMENT_ID, it) }
                    eventListType?.let { put(ARG_EVENT_LIST_TYPE, it) }
                    memberListType?.let { put(ARG_MEMBER_LIST_TYPE, it) }
                }.forEach { (key, value) -> args.putSerializable(key, value) }
                arguments = args
            }
        }
    }
}
