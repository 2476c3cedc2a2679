/*
 * Builds a feed list, with an optional title bar, into a component fragment and serves as that
 * feed's host. onSetupComponents parses arguments, then sets up the feed, then the title, and
 * subclasses steer each step through open hooks. The feed instance comes from the subclass's
 * query. Its fetch, add and remove events are passed on to the onAfter hooks. Fragment results are
 * routed to handlers registered by request id, and scroll checks are answered by the feed list.
 */
package com.syrino.android.features.feed.screens

import android.content.Intent
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import timber.log.Timber

abstract class BaseFeedFragment : FullComponentFragment(), FeedScreenHost {
    val titleComponent = TitleComponent(TitleModel())
    val feedComponent = FeedComposite(FeedModel())

    /**
     * The query is passed to Feed.getOrCreateFeedInstance, so it decides which feed instance this
     * screen shows.
     */
    abstract fun onCreateFeedQuery(): FeedQuery
    open val emptySpaceAlignment: Int get() = 1
    open fun shouldHaveTitleComponent() = true
    open fun onParseArguments() { }
    open fun onAfterFetch(firstPage: Boolean, count: Int) { }
    open fun onAfterDynamicAdd() { }
    open fun onAfterDynamicRemove() { }
    open fun onRefreshTitleComponent() {
        if (shouldHaveTitleComponent()) {
            titleComponent.model.markDirty()
        }
    }
    open fun onCreateEmptyFeedComponent(): BaseComponent<*, *> = ContainerComponent(ContainerModel())

    /**
     * Added in onResume only while the drawer-icon pulse coachmark is due. When the drawer closes,
     * it checks that preference again and shows or hides the pulse on the primary left title
     * action. Screens without a title or without a primary left drawer are skipped.
     */
    private val drawerEventListener: MainActivity.DrawerEventListener =
        object : MainActivity.DrawerEventListener {
            override fun onDrawerOpened() { }
            override fun onDrawerClosed() {
                if (!shouldHaveTitleComponent()) return
                val titleModel = titleComponent.model
                if (titleModel.hasPrimaryLeftDrawer()) {
                    titleComponent.model
                        .toggleLeftItemCoachmark("ID:Primary_Left_Action", CoachmarksModel.shouldShowCoachmark("pref_network_drawer_icon_pulse"))
                        .markDirty()
                }
            }
        }

    lateinit var feedQuery: FeedQuery
    lateinit var feedModel: FeedInstance
    /**
     * Handlers are keyed by request id. A later registration with the same id replaces the earlier
     * one, and each handler is removed after it gets its first result.
     */
    private val fragmentResultHandlers = mutableMapOf<String, MNBiConsumer<String, Serializable?>>()

    @CallSuper
    override fun onSetupComponents() {
        // Arguments are parsed before the feed is set up, so onCreateFeedQuery, which runs inside
        // onSetupFeedComponent, can use what the subclass read from them.
        onParseArguments()
        onSetupFeedComponent()
        onSetupTitleComponent()
        onRefreshTitleComponent()
    }

    @CallSuper
    open fun onSetupFeedComponent() {
        val model = Feed.getOrCreateFeedInstance(onCreateFeedQuery()).apply {
            // feedQuery is read from the returned instance, not from the query that was just
            // built.
            this@BaseFeedFragment.feedQuery = query
            setOnAfterFetchListener(MNBiConsumer { firstPage, count ->
                if (!isFeedModelInitialized) return@MNBiConsumer
                onAfterFetch(firstPage, count)
            })
            setOnAfterDynamicAddListener(MNAction { onAfterDynamicAdd() })
            setOnAfterDynamicRemoveListener(MNAction { onAfterDynamicRemove() })
        }
        feedModel = model

        feedComponent.model.apply {
            this.feedHost = this@BaseFeedFragment
            feedModel = model
            emptyStateComponent = onCreateEmptyFeedComponent()
            emptyStateAlignment = emptySpaceAlignment
            setOnHardRefreshListener { latestModel, onContinue ->
                // Run the refresh tasks, then empty the feed before restarting the fetch, so it loads from the top,
                // and tell its list, which would otherwise lay out rows the feed no longer holds; the query keeps the
                // filter a link or the filter editor set.
                FeedActionBiConsumer(this@BaseFeedFragment, 0).accept(latestModel, MNAction {
                    latestModel.feedModel.clear()
                    feedComponent.componentAdapter.notifyDataSetChanged()
                    onContinue.run()
                })
            }
            // Only the vertical delta is forwarded; the horizontal argument passed on is always 0.
            setOnScrollListener { _, _, dy -> onScroll(0, dy) }
        }

        addBodyComponent(feedComponent)
    }

    @CallSuper
    open fun onSetupTitleComponent() {
        if (!shouldHaveTitleComponent()) return
        titleComponent.apply {
            model.configureFor(this@BaseFeedFragment)
        }.attachToFragment(this)
    }

    @CallSuper
    open fun onRegisterRefreshTask(executor: ParallelExecutor) {
        // breakOnFailure is false, so this task does not stop the other refresh tasks. The lambda
        // calls only onSuccess, once refreshBranding reports completion. Both refreshBranding
        // versions here report completion even when the branding refresh fails.
        executor.addTask(ParallelExecutor.ParallelTask(
            logMessage = "Refresh Branding",
            breakOnFailure = false,
        ) { onSuccess, _ -> this.refreshBranding { onSuccess.run() } })
    }

    /**
     * ===============================================
     * Feed Host Interface
     * ===============================================
     */

    override fun setHostBackgroundColor(color: Int) {
        setBackgroundColor(color)
    }

    override fun setHostBackgroundImage(url: String) {
        Timber.w("Unsupported operation: Invoked setHostBackgroundImage for ${this::class.java}")
    }

    override val hostTitle: TitleModel get() = titleComponent.model

    override fun refreshHostTitle() = onRefreshTitleComponent()

    override fun toggleHostScrollIntercept(enable: Boolean) {
        feedComponent.toggleScrollIntercept(enable)
    }

    override fun refreshBranding(onComplete: MNAction) {
        // There is nothing to refresh at this level, so completion is reported at once.
        // BaseSpaceFeedFragment overrides this to refresh its space.
        onComplete.run()
    }

    /**
     * ===============================================
     * Utils
     * ===============================================
     */

    /**
     * Leaves the feed the way the back button does.
     */
    fun goBack() {
        FragmentNavigator.handleBackPressed()
    }

    override fun registerHostFragmentResultHandler(requestId: String, callback: MNBiConsumer<String, Serializable?>) {
        Timber.d("Registering Request Callback Handler: $requestId")
        fragmentResultHandlers[requestId] = callback
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        // A result with no registered handler is ignored. A handled id is removed, so a second
        // result for it is dropped unless the handler is registered again.
        if (fragmentResultHandlers.containsKey(requestId)) {
            Timber.d("Forwarding Request Result [$requestId] to Registered Handler")
            fragmentResultHandlers[requestId]?.accept(requestId, result)
            fragmentResultHandlers.remove(requestId)
        }
    }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)
        feedComponent.rerenderVisibleCards()
    }

    /**
     * A failed refresh is reported, then ends through the same follow-up action as a success.
     */
    open fun onRefreshFailed(error: CommandError, onComplete: MNAction) {
        Timber.w("Feed refresh failed: %s", error.message)
        ToastUtil.showError(error)
        onComplete.run()
    }

    @CallSuper
    open fun onRefreshComplete() {
        refreshHostTitle()
        // Runs after a successful branding refresh. The title is marked dirty, then the network's
        // live spaces and welcome checklist progress are fetched again, with this fragment passed
        // to each fetch.
        Network.current().onlineLiveSpaces.fetch(this)
        Network.current().welcomeChecklist.fetchProgress(this)
    }

    override fun onResume() {
        super.onResume()
        // The listener is added only while the pulse coachmark is still due, but onPause removes
        // it either way.
        if (CoachmarksModel.shouldShowCoachmark("pref_network_drawer_icon_pulse")) {
            MBApplication.getMainActivity().addDrawerEventListener(drawerEventListener)
        }
    }

    override fun onPause() {
        super.onPause()
        MBApplication.getMainActivity().removeDrawerEventListener(drawerEventListener)
    }

    override fun onStop() {
        // The feed is told it has stopped before the superclass's onStop runs.
        feedComponent.notifyFeedStopped()
        super.onStop()
    }

    /**
     * The body itself never scrolls. Scroll checks go to the feed list, where direction 1 tests
     * scrolling down and -1 tests scrolling up.
     */
    override fun canBodyScroll(): Boolean = false
    override fun canScrollDown() = feedComponent.canScrollVertically(1)
    override fun canScrollUp() = feedComponent.canScrollVertically(-1)

    /**
     * True once onSetupFeedComponent has assigned feedModel. Reading feedModel before that throws,
     * so callbacks that may run earlier check this first.
     */
    val isFeedModelInitialized get() = ::feedModel.isInitialized
}
