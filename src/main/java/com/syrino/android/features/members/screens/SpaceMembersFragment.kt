/*
 * Shows the members of a space as a pager of list tabs, with a title bar and invite button that
 * appear only when the owning space is a Network. onCreateView reads the owning space, optional
 * secondary space and starting tab type from the arguments, builds the title bar, rebuilds tabs
 * according to the top-members and location flags, and hands them to TabsAdapter. The tabs list is
 * the shared state: its order fixes page indices for the pager, the filter badge popup and
 * switchToTab, so it must be filled before the adapter is set and before switchToTab runs. The
 * companion create overloads write the arguments that onCreateView later reads.
 */
package com.syrino.android.features.members.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IntDef
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.events.Event
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.databinding.SpaceMembersFragmentBinding
import com.syrino.android.extensions.autoCleared
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.gone
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.members.screens.SpaceMembersFragment.MemberListType.Companion.ALL
import com.syrino.android.features.members.screens.SpaceMembersFragment.MemberListType.Companion.NEAR_YOU
import com.syrino.android.features.members.screens.SpaceMembersFragment.MemberListType.Companion.NEWEST
import com.syrino.android.features.members.screens.SpaceMembersFragment.MemberListType.Companion.TOP
import com.syrino.android.features.webui.WebUiLauncher
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlin.annotation.AnnotationRetention
import timber.log.Timber

@FeedNavigation
@ShowDrawerButton
class SpaceMembersFragment : MBFragment() {
    /**
     * Tab kinds as source-only IntDef values; they are identifiers, not page positions, so
     * switchToTab searches tabs to turn one into a pager index.
     */
    @IntDef(
        ALL, NEWEST, TOP, NEAR_YOU
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class MemberListType {
        companion object {
            const val ALL = 4
            const val NEAR_YOU = 2
            const val NEWEST = 3
            const val TOP = 1
        }
    }
    /**
     * One pager page: its list type, the prebuilt list fragment TabsAdapter hands out, and the
     * resolved title shown in the popup and the badge.
     */
    internal class TabEntry(
        @param:MemberListType @field:MemberListType val tabType: Int,
        val fragment: SpaceMembersListFragment,
        val title: String
    )
    internal var binding: SpaceMembersFragmentBinding by autoCleared()
    /**
     * The order of entries defines the page index used by TabsAdapter, the popup options and
     * switchToTab.
     */
    internal val tabs: ArrayList<TabEntry> =
        ArrayList()
    /**
     * Holds the current network only until onCreateView replaces it with the argument that every
     * create overload stores.
     */
    private var owningSpace: OwnableSpace = Network.current()
    private var secondarySpace: NonOwnableSpace = NonOwnableSpace.EMPTY
    /**
     * Returns owningSpace only when it is a FlexSpace the user belongs to; any other case,
     * including a FlexSpace without membership, falls back to the current network.
     */
    override fun getPrimarySpaceContext(): OwnableSpace {
        val space = owningSpace
        return if (space is FlexSpace && space.isMember) {
            owningSpace
        }
        else {
            Network.current()
        }
    }
    /**
     * Appends one tab for a known type; an unknown value is logged and ignored, leaving tabs
     * unchanged. The title string is resolved once, when the tab is added.
     */
    private fun addTab(@MemberListType type: Int) {
        val title = when (type) {
            ALL -> R.string.tab_all
            TOP -> R.string.tab_top
            NEAR_YOU -> R.string.tab_near_you
            NEWEST -> R.string.tab_newest
            else -> {
                Timber.w("Can't add tab type %s", type)
                return
            }
        }
        val fragment = SpaceMembersListFragment.newInstance(
            type,
            owningSpace.id,
            secondarySpace
        )
        // Each tab's list fragment is created once here and reused by the pager; onCreateView
        // clears tabs before adding them again, so each view creation starts from an empty list.
        tabs.add(TabEntry(type, fragment, resolveString(title)))
    }
    private val titleModel: TitleModel = TitleModel.createFor(this)
    private val titleComponent = TitleComponent(titleModel)
    private val floatingActionButtonComponent = FloatingActionButtonComponent(FloatingActionButtonModel())
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Arguments are read again on every view creation, with the current network and EMPTY
        // passed as the defaults for the two spaces.
        owningSpace = getArgumentSafe(OWNING_SPACE_ARG, Network.current())
        secondarySpace = getArgumentSafe(
            SECONDARY_SPACE_ARG,
            NonOwnableSpace.EMPTY
        )
        // create stores the type with putSerializable, so it is read back as a Number and
        // converted. defaultTab, passed as the default, always names a tab that is built below.
        var type = getArgumentSafe<Number>(TYPE_ARG, defaultTab).toInt()
        // The near-you tab needs the location feature, fall back to all members
        if (!Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION) &&
            type == NEAR_YOU
        ) {
            DialogUtil.showError(R.string.error_location_feature_disabled_template)
            type = ALL
        }
        val view = inflater.inflate(R.layout.space_members_fragment, container, false)
        binding = SpaceMembersFragmentBinding.bind(view)
        binding.topBarLayout.root.elevation = resolveDimen(R.dimen.pixel_6dp).toFloat()
        // The title bar and its icons are configured only for a Network owner; any other space
        // hides the bar and skips this whole block.
        if (owningSpace !is Network) {
            binding.topBarLayout.root.gone()
        }
        else {
            titleModel.configureFor(this)
                .setColorStyle(TitleColorStyle.DEFAULT_DARK)
                .markDirty()
            // With a valid secondary space the title becomes a pair of badges, owning space first,
            // instead of plain text.
            if (secondarySpace.isValid) {
                val models = arrayOf<BadgeModel>(
                    BadgeModel.createFromSpace(
                        owningSpace,
                        3,
                        false,
                        true
                    ),
                    BadgeModel.createFromSpace(
                        secondarySpace,
                        3,
                        false,
                        true
                    )
                )
                val list = HackUtil.createList(*models)
                titleModel.setBadgeTitle(list)
            }
            else {
                val space = owningSpace
                titleModel.setTitle(
                    if (space is Network) {
                        space.memberListFeature.name.get(this)
                    }
                    else {
                        resolveString(R.string.members_in_template, space.name)
                    }
                )
            }
            val space = owningSpace
            if (space is FlexSpace && !space.isMember) {
                titleModel.setPrimaryLeftAsBackOrDismiss(this)
            }
            else {
                titleModel.setPrimaryLeftAsDrawer()
            }
            // updateLiveButton runs here once and again from the event subscription in
            // onViewCreated whenever live spaces change.
            updateSettingsIcon()
            updateLiveButton()
            titleComponent.attachToFragment(this, binding.topBarLayout.root)
            titleComponent.getModel().setupFeedActivityListeners(owningSpace.id, this)
        }
        // Only show fab if network
        val space = owningSpace
        // The invite button appears only for a Network owner that allows inviting; otherwise the
        // fab view is not configured at all.
        if (space is Network && space.canInvite()) {
            floatingActionButtonComponent.attachRootView(binding.floatingActionButton)
            floatingActionButtonComponent
                .withBottomMarginRes(R.dimen.pixel_12dp)
                .withRightMarginRes(R.dimen.pixel_12dp)
            floatingActionButtonComponent.model
                .setThemeContext(owningSpace as Space)
                .colorTheme = FloatingActionButtonModel.ColorTheme.THEME
            floatingActionButtonComponent.model.iconId = R.drawable.invite_new_24
            floatingActionButtonComponent.model.setOnClickHandler { onInviteClicked() }
            floatingActionButtonComponent.model
                .markDirty()
                .show()
        }
        tabs.clear()
        // Resulting order: top on and location off gives ALL, TOP, NEWEST; top on and location on
        // gives TOP, NEAR_YOU, NEWEST; top off gives ALL, then NEAR_YOU if location is on, then
        // NEWEST. ALL is left out only when TOP and NEAR_YOU are both present.
        if (Network.current()
                .isTopMembersFeatureEnabled
        ) {
            if (!Network.current()
                    .isFeatureFlagEnabled(FeatureFlag.LOCATION)
            ) {
                addTab(ALL)
            }
            addTab(TOP)
        }
        else {
            addTab(ALL)
        }
        if (Network.current()
                .isFeatureFlagEnabled(FeatureFlag.LOCATION)
        ) {
            addTab(NEAR_YOU)
        }
        addTab(NEWEST)
        // Set only after tabs is complete, because TabsAdapter reads tabs directly for its count,
        // pages and titles.
        binding.viewpager.adapter = TabsAdapter(childFragmentManager)
        val badge = binding.basicFilterBadge
        // The badge starts with the first tab's title until switchToTab below selects the page;
        // tabs is never empty here because NEWEST is always added.
        val basicFilter = BadgeModel.createBasicUnifiedFilter(
            MNString.fromString(tabs.first()
                                    .title)
        )
        badge.setBadgeModel(basicFilter)
        // Popup options are added in tabs order, so the chosen index is also the pager position,
        // and the badge text is taken from that same entry.
        badge.setOnClickListener {
            val optionsPopup = BasicOptionsPopup(binding.root.context)
                .setAnchor(badge)
                .setListener { _: Int, index: Int ->
                    binding.viewpager.currentItem = index
                    basicFilter.text = MNString.fromString(tabs[index].title)
                    badge.setBadgeModel(basicFilter)
                }
            optionsPopup.textColorRes = R.color.basic_filter_badge_text
            optionsPopup.bgColorRes = R.color.basic_filter_badge
            for (tab in tabs) {
                optionsPopup.addOption(tab.title)
            }
            optionsPopup.show()
        }
        // A type with no matching tab, for example TOP passed to create while the top-members
        // feature is off, selects nothing here.
        switchToTab(type)
        updateSettingsIcon()
        return view
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (owningSpace is Network) {
            // Subscribed only for a Network owner, the only case where updateLiveButton changes
            // anything; every other event type is ignored.
            collectOnLifecycle(eventBus.subscribe(), Lifecycle.State.CREATED) { event: Event ->
                when (event) {
                    is GlobalLiveSpacesEvent -> updateLiveButton()
                    else -> {}
                }
            }
        }
    }
    /**
     * Linear search by type; when no entry matches, the pager keeps its current page and the badge
     * keeps its first-tab title.
     */
    fun switchToTab(@MemberListType tabType: Int) {
        for (i in tabs.indices) {
            if (tabs[i].tabType == tabType) {
                binding.viewpager.currentItem = i
                // Keeps the badge text in step with the page just selected.
                binding.basicFilterBadge.setTitle(tabs[i].title)
            }
        }
    }
    /**
     * On a Network page the user must be a host or moderator of the whole network; on other spaces
     * the check is made for this space's id. When not allowed, no icon is set and the right slot
     * keeps whatever it held.
     */
    private fun updateSettingsIcon() {
        val canEdit = if (owningSpace is Network) {
            User.current()
                .isHostOrModerator
        }
        else {
            User.current().isFlexSpaceHostOrModerator(
                owningSpace.id
            )
        }
        if (canEdit) {
            titleModel.setPrimaryRightIcon(
                R.drawable.settings_24,
                MNDebouncer().debouncedConsumer {
                    WebUiLauncher.show(
                        WebUiNavigator.inSpace(owningSpace).memberSettings()
                    )
                }
            )
        }
        titleModel.markDirty()
    }
    /**
     * Sets or removes the go-live icon from the current permission each time, so repeated calls
     * after live-spaces events keep the bar in step; a non-Network owner is left untouched.
     */
    private fun updateLiveButton() {
        val space = owningSpace
        if (space !is Network) return
        if (space.canCurrentUserGoLive) {
            titleModel.setSecondaryRightIcon(
                R.drawable.go_live_24,
                MNDebouncer().debouncedConsumer {
                    LiveBroadcastActivity.startForCaster(
                        owningSpace
                    )
                }
            )
        }
        else {
            titleModel.removeSecondaryRightItem()
        }
        titleModel.markDirty()
    }
    /**
     * Pages come straight from tabs, so any change to tabs must be followed by a new or notified
     * adapter. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
     */
    inner class TabsAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return tabs[position].fragment
        }
        override fun getCount(): Int {
            return tabs.size
        }
        override fun getPageTitle(position: Int): String {
            return tabs[position].title
        }
    }
    /**
     * Compares the id from getPrimarySpaceContext with the current network: equal ids show an
     * error, any other id opens the space invite screen for that id.
     */
    private fun onInviteClicked() {
        if (primarySpaceContext.id == Network.current().id) {
            DialogUtil.showError(R.string.invite_to_network_error)
        }
        else {
            FragmentNavigator.showSpaceInvite(primarySpaceContext.id)
        }
    }
    companion object {
        private const val OWNING_SPACE_ARG = "owning_space"
        private const val SECONDARY_SPACE_ARG = "secondary_space"
        private const val TYPE_ARG = "type"
        /**
         * TOP when the top-members feature is on, else ALL; in each case onCreateView always adds
         * that tab.
         */
        @MemberListType
        val defaultTab: Int
            get() = if (Network.current()
                    .isTopMembersFeatureEnabled
            ) {
                TOP
            }
            else {
                ALL
            }
        /**
         * The cast throws ClassCastException for a space type that is not Serializable. No type is
         * stored, so onCreateView falls back to defaultTab.
         */
        fun create(owningSpace: OwnableSpace, secondarySpace: NonOwnableSpace): SpaceMembersFragment {
            val fragment = SpaceMembersFragment()
            val bundle = Bundle()
            bundle.putSerializable(OWNING_SPACE_ARG, owningSpace as Serializable)
            bundle.putSerializable(SECONDARY_SPACE_ARG, secondarySpace)
            fragment.arguments = bundle
            return fragment
        }
        /**
         * Stores neither a secondary space nor a type, so the title is plain text and the starting
         * tab is defaultTab.
         */
        fun create(space: OwnableSpace): SpaceMembersFragment {
            val fragment = SpaceMembersFragment()
            val bundle = Bundle()
            bundle.putSerializable(OWNING_SPACE_ARG, space as Serializable)
            fragment.arguments = bundle
            return fragment
        }
        /**
         * No secondary space is stored, so it stays EMPTY; the type is boxed and read back as a
         * Number in onCreateView.
         */
        fun create(
            space: OwnableSpace,
            @MemberListType type: Int
        ): SpaceMembersFragment {
            val fragment = SpaceMembersFragment()
            val bundle = Bundle()
            bundle.putSerializable(OWNING_SPACE_ARG, space as Serializable)
            bundle.putSerializable(TYPE_ARG, type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
