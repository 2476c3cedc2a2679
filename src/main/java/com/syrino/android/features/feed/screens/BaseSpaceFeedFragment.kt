/*
 * Extends the feed screen for a space with a new-activity floating badge, a header with an
 * optional member presence bar, an end-of-feed footer and a filter count on the title bar. The
 * badge follows the space's feed feature. After the first page is fetched and on resume, it is
 * shown when the feed is stale and not throttled, and dismissed otherwise. A branding refresh
 * refreshes the space and, on success, runs onRefreshComplete. Badge and tracking calls act only
 * when the main space resolves to a valid OwnableSpace.
 */
package com.syrino.android.features.feed.screens

import android.content.Intent
import app.dispatch9.BranchingConsumer
import android.view.View
import androidx.annotation.CallSuper
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.feed.query.SpaceFeedFilter
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.fragments.api.AppBackgroundingListener
import kotlin.time.DurationUnit
import kotlin.time.toDuration

abstract class BaseSpaceFeedFragment : BaseFeedFragment(),
                                       AppBackgroundingListener {
    /**
     * Set by the first fetch callback; until then onResume leaves the badge alone.
     */
    private var feedFetched: Boolean = false
    val headerComponent = ContainerComponent.create()
    val avatarBarComponent = AvatarBarComponent(AvatarBarModel())

    /**
     * This is a cast of the primary space context, so it throws ClassCastException when that
     * context is not a Space.
     */
    open val mainSpace: Space get() = primarySpaceContext as Space
    open fun shouldShowPresenceBar() = false
    open fun showPresenceSeeMoreButton() = true
    open val isCoachMarkApplicable: Boolean get() = true
    open fun onCreateMemberPresence(): MemberPresence = MemberPresence.createForSpace(primarySpaceContext.id)
    open fun onSeeMoreClicked() {
        SpaceMembersFragment.create(primarySpaceContext).show()
    }

    override val statusBarColor: MNColor get() = primarySpaceContext.theme.headerColor

    override fun onAppResumed(backgroundedDurationMillis: Long) {
        // Example: with a 15-minute refresh setting the threshold is 900,000 ms. Twenty minutes in
        // the background reloads the whole feed, while five minutes only checks for new activity.
        if (backgroundedDurationMillis > AppConfig.getDataRefreshMinutes().toDuration(DurationUnit.MINUTES).inWholeMilliseconds) {
            feedComponent.refresh()
        } else {
            primarySpaceContext.feedFeature.checkFeedForNewActivity()
        }
    }

    @CallSuper
    override fun onAfterDynamicAdd() {
    }

    @CallSuper
    override fun onAfterDynamicRemove() {
    }

    @CallSuper
    override fun onAfterFetch(firstPage: Boolean, count: Int) {
        feedFetched = true
        // Only the first page affects the badge. When the query is the default space feed, the
        // badge is dismissed and the shown feed is tracked. updateFloatingBadge then checks again,
        // so the badge can come back if the feed is still stale and not throttled.
        if (firstPage) {
            val queryUsesDefaultFeed = feedModel.isQueryDefaultSpaceFeed(mainSpace)
            if (queryUsesDefaultFeed) {
                dismissFloatingBadge()
                getMainSpaceAsOwnableSpace()?.feedFeature?.trackDisplayedLatestFeed(feedModel)
            }
            updateFloatingBadge()
        }
    }

    override fun onResume() {
        super.onResume()
        if (feedFetched) {
            updateFloatingBadge()
        }
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        addFeedEndFooter()
        setFloatingBadgeTitle(R.string.new_activity)
        setFloatingBadgeIcon(R.drawable.refresh_24)
        // A click hides the badge, fetches checklist progress, then scrolls to the top and reloads
        // the feed.
        setFloatingBadgeClickListener { v ->
            floatingBadge.dismiss()
            dismissFloatingBadge()
            Network.current().welcomeChecklist.fetchProgress(this)
            primarySpaceContext.fetchFeedWithScrollToTop()
            getMainSpaceAsOwnableSpace()?.feedFeature?.trackNewActivityBadgeDismissed()
        }
        // Every feed_update broadcast refreshes the pinned posts.
        addBroadcastObserver("event:data:feed_update") { feedComponent.notifyPinnedPostsChanged() }
        // A feed_update naming this feed's space (after a new-activity check) shows or hides the badge.
        addBroadcastObserver("event:data:feed_update", BranchingConsumer(this, 4))
    }

    override fun onSetupTitleComponent() {
        // Checked here as well, so screens without a title also skip setupFeedActivityListeners,
        // not only the base title setup.
        if (!shouldHaveTitleComponent()) return
        super.onSetupTitleComponent()
        titleComponent.model
                .setupFeedActivityListeners(mainSpace.id, this)
    }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)
        paintStatusBarIfNeeded()
        refreshFilterCount()
    }

    override fun refreshBranding(onComplete: MNAction) {
        // On success onRefreshComplete runs before onComplete. On failure only onComplete runs, so
        // the title and network fetches in onRefreshComplete are skipped.
        primarySpaceContext.refresh(
            this,
            {
                onRefreshComplete()
                onComplete.run()
            },
            { onComplete.run() })
    }

    fun dismissFloatingBadge() {
        // Does nothing when the main space is not a valid OwnableSpace. Otherwise the badge is
        // always hidden, and the dismissal is tracked only while the badge is enabled.
        getMainSpaceAsOwnableSpace()?.let {
            if (isFloatingBadgeEnabled) {
                it.feedFeature.trackNewActivityBadgeDismissed()
            }
            setShouldShowFloatingBadge(false)
        }
    }

    fun updateFloatingBadge() {
        getMainSpaceAsOwnableSpace()?.let {
            // A stale feed shows the badge unless new-activity prompts are throttled. A fresh feed
            // dismisses it, which also tracks the dismissal when the badge is enabled.
            if (it.feedFeature.isSpaceFeedStale) {
                setShouldShowFloatingBadge(!it.feedFeature.shouldNewActivityBeThrottled)
            } else {
                dismissFloatingBadge()
            }
        }
    }

    /**
     * Goes back to the top of the feed and loads it again.
     */
    private fun OwnableSpace.fetchFeedWithScrollToTop() {
        feedComponent.scrollToTop()
        feedComponent.refresh()
    }

    fun getMainSpaceAsOwnableSpace(): OwnableSpace? {
        val space = OwnableSpace.get(mainSpace.id)
        // Returns null for an invalid space, which turns every badge and tracking call made
        // through ?. into a no-op.
        return if (!space.isValid) null else space
    }

    fun addHeader(space: OwnableSpace, secondarySpace: NonOwnableSpace = NonOwnableSpace.EMPTY) {
        val feedHeader = feedComponent.model.feedHeader
        // Both containers are cleared first, so calling addHeader again replaces the header
        // instead of stacking another copy.
        feedHeader.clearChildren()

        headerComponent.clearChildren()
        headerComponent.apply {
            setStyle(1)
            model.setColorFromThemeHeader(space.theme)
        }
        feedHeader.addChild(headerComponent)

        if (shouldShowPresenceBar()) {
            avatarBarComponent.apply {
                model.apply {
                    showSeeMore = showPresenceSeeMoreButton()
                    // The presence source marks the bar dirty when its data changes and on either
                    // fetchNext callback, so the bar redraws however the fetch ends.
                    dataSource = onCreateMemberPresence().apply {
                        dataChangedHandler = MNAction { model.markDirty() }
                        registerPresenceMonitoring()
                        fetchNext(
                            this@BaseSpaceFeedFragment,
                            { model.markDirty() },
                            { model.markDirty() }
                        )
                    }

                    // Clicks are debounced. AvatarClickHandler ignores avatars that have no
                    // person.
                    onAvatarClickListener = MNDebouncer().debouncedBiConsumer(AvatarClickHandler)
                    onSeeMoreClickListener = MNDebouncer().debouncedConsumer { onSeeMoreClicked() }
                }
                withTopPaddingRes(R.dimen.pixel_15dp)
                setOnRenderComplete { showOrHideElementFromModel() }
            }.also { feedHeader.addChild(it) }
        }

        // Rendered once, after all children have been added.
        feedHeader.renderAndPopulate()
    }

    fun addFeedEndFooter() {
        feedComponent.model.feedFooter.apply {
            // Cleared first, so repeated calls leave a single caught-up message.
            clearChildren()
            addChild(TextComponent.create(R.string.all_caught_up, TextStyle.TEXT_STYLE_3_WHITE_ALPHA_40_MEDIUM)
                             .apply {
                                 withMarginsRes(R.dimen.pixel_20dp,
                                                null, R.dimen.pixel_50dp, null)
                             })
        }
    }

    fun refreshFilterCount() {
        // Guarded so nothing happens before feedModel is assigned. Only SpaceFeedQuery filters are
        // counted.
        if (isFeedModelInitialized) {
            (feedModel.query as? SpaceFeedQuery)?.filter?.let {
                val index = "ID:Primary_Right_Action"
                titleComponent.model.setRightIconIndicator(index, it.getFilterAndSortCount())
                if (!it.isDefault) {
                    // A non-default filter also shows the right-action coachmark, 500 ms later.
                    runWithDelay({ titleComponent.model.toggleRightItemCoachmark(index, true) }, 500)
                }
            }
        }
    }

    open fun launchFeedFilterEditor(spaceFeedFilter: SpaceFeedFilter) {
        // This reads feedModel, so it must not be called before the feed is set up.
        FeedQueryFragment.newInstance(primarySpaceContext, null, feedModel, spaceFeedFilter).show()
    }

    override fun scrollToTop() {
        feedComponent.scrollToTop()
    }

    object AvatarClickHandler : (AvatarBarModel, Avatar) -> Unit {
        override fun invoke(model: AvatarBarModel, avatar: Avatar) {
            avatar.person?.let {
                ProfileFragment.createForUser(it.id).show()
            }
        }
    }

    /**
     * Only network contexts get a title bar. Other spaces skip the title setup and every check
     * that depends on it.
     */
    override fun shouldHaveTitleComponent() = primarySpaceContext is Network
}
