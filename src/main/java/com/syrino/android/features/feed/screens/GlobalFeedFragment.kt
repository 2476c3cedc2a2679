/*
 * Shows the main feed of the current network, filling in the hooks of BaseSpaceFeedFragment:
 * Network.current() as the primary space context, the main SpaceFeedQuery, an empty-feed text and
 * the title bar contents. Each resume ends the launch-time monitor, may show the payment
 * coachmark, stores this feed in shared preferences as the sticky navigation destination and sets
 * up the floating action button. The title bar gets a drawer button, a filter icon, an invite icon
 * and a go-live icon. The go-live icon is rebuilt on every title refresh and on every
 * GlobalLiveSpacesEvent from the event bus.
 */
package com.syrino.android.features.feed.screens

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Lifecycle

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.utils.FirebaseUtils
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.globalcreation.GlobalCreationManager
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.ParallelExecutor
import app.handlers3.BiConsumerDispatcher
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent

@SingleInstanceNavigation
@FeedNavigation
@ShowDrawerButton
class GlobalFeedFragment : BaseSpaceFeedFragment()
{
    override val statusBarColor: MNColor
        get() = ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder)

    /**
     * Network.current() is read again on every call and is not cached here.
     */
    override fun getPrimarySpaceContext(): OwnableSpace
        = Network.current()

    override val hostContext: Int get()
    {
        return 0
    }

    override val isCoachMarkApplicable: Boolean
        get() = true

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        // The header is built from the primary space context, which is the current network.
        addHeader(primarySpaceContext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // The subscription is tied to the view lifecycle at state CREATED, and any event that is
        // not a GlobalLiveSpacesEvent is ignored.
        collectOnLifecycle(eventBus.subscribe(), Lifecycle.State.CREATED) {
            if (it is GlobalLiveSpacesEvent) { refreshGoLiveButton() }
        }
    }

    override fun onResume()
    {
        super.onResume()
        // This runs on every resume, not only the first one after launch.
        FirebaseUtils.stopMonitor("app_launch_time")
        // The payment coachmark is only considered once the user has accepted the privacy policy.
        if (User.current().hasAcceptedPrivacyPolicy())
        {
            PaymentUtils.showPaymentCoachmarkIfNeeded()
        }
        navigationDrawerViewModel?.onGlobalFeatureResumed("feed")
        // The stored destination is overwritten on every resume with the serialized destination
        // for the current network's feed feature.
        val key = SharedPrefsConfig.getStickyNavigationDestinationKey()
        val value = JsonConverter.serializeStickyNavigationDestination(
            StickyNavigationDestination.createForGlobalFeature(Network.current().feedFeature))
        SharedPrefUtil.putString(key, value)
        GlobalCreationManager.initializeFloatingActionButton(this, floatingActionButtonModel)
    }

    override fun onCreateFeedQuery(): FeedQuery
    {
        return SpaceFeedQuery.createMainFeedQuery()
    }

    override fun onRegisterRefreshTask(executor: ParallelExecutor)
    {
        // The base class registers its tasks first, so the extra task below comes after them.
        super.onRegisterRefreshTask(executor)
        // Adds an extra refresh task to the executor after the tasks registered by the base class: config, network and
        // user (not the main feed, which the refresher loads from the top after the tasks).
        executor.addTask(ParallelExecutor.ParallelTask("App Manager Refresh", true, BiConsumerDispatcher(this, 1)))
    }

    override fun onRefreshTitleComponent() {
        // Without a title component nothing below runs, including the go-live refresh.
        if (!shouldHaveTitleComponent()) return

        val model = titleComponent.model

        model.colorStyle = TitleColorStyle.DEFAULT_DARK
        model.setThemeContext(primarySpaceContext.theme)
        // Tapping the title clears the query's filters and custom sort rather than scrolling.
        model.setTitle(Network.current().feedFeature.name.get(this)) {
            clearQueryFilters()
        }
        model.setPrimaryLeftAsDrawer()
        // isCoachMarkApplicable is always true in this class, so the coachmark toggle always runs,
        // and the pref key decides whether it shows.
        if (isCoachMarkApplicable)
        {
            model.toggleLeftItemCoachmark(
                "ID:Primary_Left_Action",
                CoachmarksModel.shouldShowCoachmark("pref_network_drawer_icon_pulse"))
        }

        // The handler does nothing unless the feed query is a SpaceFeedQuery. The editor gets a
        // copy of the filter, not the query's own filter instance.
        val freshenFilter = MNDebouncer().debouncedConsumer<IconGutterModel> {
            (feedModel.query as? SpaceFeedQuery)?.let {
                val feedFilterSnapshot = it.filter.copy()
                launchFeedFilterEditor(feedFilterSnapshot)
            }
        }
        model.setPrimaryRightIcon(R.drawable.filter_24, freshenFilter)
        refreshFilterCount()

        val onInviteClicked = MNDebouncer().debouncedConsumer<IconGutterModel> {
            LegacyAnalytics.sendEvent(
                "clicked invite icon on mightybar menu", "click", "button",
                String.empty(), primarySpaceContext.id)

            ExternalServiceHelper.invite(primarySpaceContext, RxUtil.getEmptyAction())
        }
        // The icon is removed when inviting isn't allowed, so an icon set by an earlier refresh
        // doesn't stay.
        if (primarySpaceContext.canInvite())
        {
            model.setSecondaryRightIcon(R.drawable.add_user_24, onInviteClicked)
        }
        else
        {
            model.removeSecondaryRightItem()
        }
        refreshGoLiveButton()
    }

    override fun onCreateEmptyFeedComponent(): BaseComponent<*, *>
    {
        return TextComponent
            .create(R.string.no_posts_yet, TextStyle.TEXT_STYLE_3_GREY_7_MEDIUM)
            .apply { setHorizontalAlignment(1) }
    }

    /**
     * This is called from title refreshes and from the event-bus listener. It sets or removes the
     * tertiary icon and then marks the title model dirty either way. The click handler reads
     * Network.current() at click time.
     */
    fun refreshGoLiveButton()
    {
        titleComponent.model.apply {
            if (Network.current().canCurrentUserGoLive)
            {
                setTertiaryRightIcon(R.drawable.go_live_24, MNDebouncer().debouncedConsumer<IconGutterModel> {
                    LiveBroadcastActivity.startForCaster(Network.current())
                })
            }
            else
            {
                removeTertiaryRightItem()
            }
            markDirty()
        }
    }

    fun scrollToTop(smooth: Boolean) { feedComponent.scrollToTop(smooth) }

    fun refreshFeed() { feedComponent.refresh() }

    fun isRefreshing(): Boolean
    {
        return feedComponent.isRefreshing()
    }

    /**
     * Whether the feed can't scroll any further up.
     */
    fun isScrolledToTop(): Boolean
    {
        // A direction of -1 checks upward scrolling, so this returns true when the list cannot
        // move further up.
        return !feedComponent.canScrollVertically(-1)
    }

    // Clears the filters and custom sort of the current feed query
    fun clearQueryFilters()
    {
        (feedModel.query as? SpaceFeedQuery)?.filter?.apply {
            clearFilters()
            clearCustomSort()
        }
    }

    companion object
    {
        fun create(): GlobalFeedFragment = GlobalFeedFragment()
    }
}
