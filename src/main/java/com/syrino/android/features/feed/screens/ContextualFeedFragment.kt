/*
 * Shows a post feed for one ownable space, optionally narrowed by a second non-ownable space. The
 * factory methods store the primary space id and, for the double case, the serialized secondary
 * space in the fragment arguments. The context getters rebuild both spaces from those arguments.
 * The feed query, empty state, title bar, presence bar and see-more hooks each branch on whether
 * that secondary space is valid. While the screen is started, space update events from the event
 * bus toggle the avatar bar.
 */
package com.syrino.android.features.feed.screens

import android.os.Bundle
import android.view.Gravity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DualSpaceContext
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.getEventBus
import com.syrino.android.extensions.getNavigationBus
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SpaceFeedFilter
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.midetec.api.SpaceUpdatedEvent
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.IconGroupComponent
import com.syrino.android.ui.components.IconGroupModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

@FeedNavigation
@StabilityInferred(parameters = 0)
class ContextualFeedFragment : BaseSpaceFeedFragment(), DualSpaceContext {
    companion object {
        @JvmStatic
        fun createSingleFiltered(space: OwnableSpace): ContextualFeedFragment = ContextualFeedFragment().apply {
            arguments = (arguments ?: Bundle()).apply {
                putSerializable("primary_space_id", space.id)
            }
        }

        @JvmStatic
        fun createDoubleFiltered(primarySpace: OwnableSpace, secondarySpace: NonOwnableSpace): ContextualFeedFragment = ContextualFeedFragment().apply {
            arguments = (arguments ?: Bundle()).apply {
                putSerializable("primary_space_id", primarySpace.id)
                putSerializable("secondary_space", secondarySpace)
            }
        }
    }

    /**
     * Lazy, so the argument is read once per fragment instance; when the key is absent the EMPTY
     * space is used.
     */
    private val secondarySpaceHolder: NonOwnableSpace by lazy {
        getArgumentSafe("secondary_space", NonOwnableSpace.EMPTY)
    }

    fun hasSecondarySpace() = secondarySpaceContext.isValid

    override val hostContext: Int get() = 1

    /**
     * When a secondary space is present it becomes the main space, even though the primary space
     * still drives the query sort, invites and member checks.
     */
    override val mainSpace: Space get() = if (hasSecondarySpace()) secondarySpaceContext else primarySpaceContext

    /**
     * Not cached: each access resolves the stored id through OwnableSpace.get, with -1 as the
     * default when the argument is missing.
     */
    override fun getPrimarySpaceContext(): OwnableSpace = OwnableSpace.get(getArgumentSafe("primary_space_id", -1L))

    override fun getSecondarySpaceContext(): NonOwnableSpace = secondarySpaceHolder

    override val statusBarColor: MNColor get() = MNColor.EMPTY

    /**
     * Coach marks apply only to a single-filtered feed whose primary space is a FlexSpace.
     */
    override val isCoachMarkApplicable: Boolean get() = !hasSecondarySpace() && primarySpaceContext is FlexSpace

    override fun launchFeedFilterEditor(spaceFeedFilter: SpaceFeedFilter) {
        FeedQueryFragment
                .newInstance(primarySpaceContext, secondarySpaceContext, feedModel, spaceFeedFilter)
                .show()
    }

    override fun onCreateEmptyFeedComponent(): BaseComponent<*, *> {
        // A Segment secondary gets an icon plus a sentence that includes the current network's
        // segment silo name; every other case, including no secondary, shows the plain no-posts
        // text.
        return if (hasSecondarySpace() && secondarySpaceContext is Segment) {
            ContainerComponent
                .create()
                .apply {
                    withHorizontalMarginsRes(R.dimen.pixel_55dp)
                    withTopMarginRes(R.dimen.pixel_28dp)
                    addChild(IconGroupComponent(IconGroupModel()).apply {
                        model.addIconResId(R.drawable.feed_card_filled)
                        model.iconGravity = Gravity.CENTER
                        setColor(this@ContextualFeedFragment.resolveColor(ifDarkLight(R.color.white, R.color.semantic_placeholder)))
                    })
                    addChild(TextComponent
                        .create(MNString.fromStringRes(R.string.empty_segment_template, Network.current().segmentSiloName),
                                TextStyle.TEXT_STYLE_4_WHITE_REGULAR,
                                HorizontalAlignmentStyle.CENTER)
                        .withTopMarginRes(R.dimen.pixel_16dp)
                    )
                }
        } else {
            TextComponent
                .create(R.string.no_posts_yet, TextStyle.TEXT_STYLE_3_GREY_7_MEDIUM)
                .apply { setHorizontalAlignment(HorizontalAlignmentStyle.CENTER) }
        }
    }

    override fun onCreateFeedQuery(): FeedQuery {
        // Sort order comes from the primary space's feed feature; in the single-filtered case the
        // secondary id is taken from the EMPTY placeholder space.
        return SpaceFeedQuery.createByPosition(
                primarySpaceContext.feedFeature.defaultFeedSortId,
                primarySpaceContext.id,
                secondarySpaceContext.id)
    }

    override fun onCreateMemberPresence(): MemberPresence {
        // Only the double-filtered case builds presence from both ids; otherwise the base class
        // decides.
        return if (hasSecondarySpace()) {
            MemberPresence.createForSpace(primarySpaceContext.id, secondarySpaceContext.id)
        } else {
            super.onCreateMemberPresence()
        }
    }

    override fun onParseArguments() {
        Timber.d("Primary Space: " + primarySpaceContext.id)
        Timber.d("Secondary Space: " + secondarySpaceContext.id)
    }

    override fun onRefreshTitleComponent() {
        // Returns before touching titleComponent when the screen has no title component.
        if (!shouldHaveTitleComponent()) return
        titleComponent.model.apply {
            colorStyle = TitleColorStyle.DEFAULT_DARK

            // The title text is set only when a secondary space exists; a Network primary shows
            // the secondary's name, any other primary shows two badges.
            if (hasSecondarySpace()) {
                if (primarySpaceContext is Network) {
                    setTitle(secondarySpaceContext.name, { SegmentAttacher.editForHost(it) })
                } else {
                    setBadgeTitle(HackUtil.createList(
                        BadgeModel.createFromSpace(primarySpaceContext, 3, false, true),
                        BadgeModel.createFromSpace(secondarySpaceContext, 3, false, true)
                    ), { primarySpaceContext.openAbout() })
                }
            }

            when {
                // Branch order matters: a Segment secondary gets the drawer even when the primary
                // is a Network, because that check runs first.
                hasSecondarySpace() && secondarySpaceContext is Segment -> setPrimaryLeftAsDrawer()
                primarySpaceContext is Network -> setPrimaryLeftAsBack()
                primarySpaceContext.isMember && !hasSecondarySpace() -> setPrimaryLeftAsDrawer()
                else -> setPrimaryLeftAsBackOrDismiss(this@ContextualFeedFragment)
            }

            // The filter icon is removed only for a double-filtered feed where the user is not a
            // member of the primary space.
            if (hasSecondarySpace() && !primarySpaceContext.isMember) {
                removePrimaryRightItem()
            } else {
                setPrimaryRightIcon(R.drawable.filter_24, MNDebouncer().debouncedConsumer { _: IconGutterModel ->
                    val feedQuery = feedModel.query
                    // Queries that are not a SpaceFeedQuery have no space filter, so the tap does
                    // nothing for them.
                    if (feedQuery !is SpaceFeedQuery) return@debouncedConsumer
                    // The editor receives the copy() of the filter rather than the query's own
                    // filter object.
                    val filter = feedQuery.filter.copy()
                    launchFeedFilterEditor(filter)
                })
            }

            // The invite icon, its analytics event and the invite call all use the primary space,
            // never the secondary.
            if (primarySpaceContext.canInvite()) {
                setSecondaryRightIcon(R.drawable.add_user_24, MNDebouncer().debouncedConsumer { _: IconGutterModel ->
                    LegacyAnalytics.sendEvent("clicked invite icon on mightybar menu", "click", "button", String.empty(), primarySpaceContext.id)
                    ExternalServiceHelper.invite(primarySpaceContext, RxUtil.getEmptyAction())
                })
            } else {
                removeSecondaryRightItem()
            }
        }
    }

    override fun onSeeMoreClicked() {
        when {
            hasSecondarySpace() -> {
                when {
                    // With a Network primary, the member list is built from Network.current()
                    // instead of the primary context.
                    primarySpaceContext is Network -> SpaceMembersFragment.create(Network.current(), secondarySpaceContext)
                    else -> SpaceMembersFragment.create(primarySpaceContext, secondarySpaceContext)
                }.show()
            }
            primarySpaceContext is FlexSpace -> {
                // The navigation bus send runs inside lifecycleScope, so it is tied to this
                // fragment's lifecycle.
                lifecycleScope.launch {
                    val navigationBus = getNavigationBus()
                    navigationBus.send(NavigateToSpace(primarySpaceContext.id, selectedFeature = "member_list"))
                }
            }
            else -> {
                super.onSeeMoreClicked()
            }
        }
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        // The header is added after the base setup, using both the primary and secondary contexts.
        addHeader(primarySpaceContext, secondarySpaceContext)

        // Keep the presence bar in sync with the space's member list setting while started
        lifecycleScope.launch {
            // Collection is cancelled when the lifecycle drops below STARTED and a new
            // subscription is made on each restart, so events are missed while the screen is
            // stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                getEventBus().subscribe().onEach { event ->
                    if (event is SpaceUpdatedEvent && event.space.id == primarySpaceContext.id) {
                        avatarBarComponent.model.toggleVisible(primarySpaceContext.memberListFeature.isEnabled)
                    }
                }.launchIn(this)
            }
        }
    }

    override fun shouldShowPresenceBar(): Boolean {
        // The initial visibility follows the same member-list flag that the update events later
        // toggle.
        return primarySpaceContext.memberListFeature.isEnabled
    }

    override fun showPresenceSeeMoreButton(): Boolean {
        // Hides the see-more button only for a Segment secondary; onSeeMoreClicked still handles
        // that case if it is triggered.
        return !hasSecondarySpace() || secondarySpaceContext !is Segment
    }

    /**
     * Opens the space's about popup.
     */
    private fun OwnableSpace.openAbout() {
        // The about popup opens for whichever space this extension is called on; the title badge
        // passes the primary space.
        ContentController.selectSpaceForAboutPopup(this).go()
    }
}
