package com.syrino.android.app.navigation.bottom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.BroadcastName
import com.syrino.android.databinding.MainFragmentBinding
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.bottomtabs.api.ChatNavigation
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.bottomtabs.api.NotificationNavigation
import com.syrino.android.features.bottomtabs.api.ProfileNavigation
import com.syrino.android.features.bottomtabs.api.SearchNavigation
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveGalleryModel
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistProgressUpdatedEvent
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistVisibilityChangedEvent
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistComposite
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.KeyboardHandler
import app.dispatch6.CallbackDispatcher2
import app.dispatch6.CallbackDispatcher3
import app.dispatch6.ConsumerDispatcher
import app.dispatch6.MainKeyListener
import app.dispatch6.MultiConsumer
import app.dispatch6.ScreenAction
import app.dispatch6.UiAction
import timber.log.Timber

/**
 * Hosts the five bottom tabs that TabAdapter builds (main, chat, search, notifications, profile),
 * each with its own container of child screens.
 */
class MainFragment : MBFragment(), DisableSpaceContext {

    lateinit var binding: MainFragmentBinding

    private lateinit var tabAdapter: TabAdapter

    var hasResumedOnce = false
        private set

    val mainTab: MainTab get() = tabAdapter.mainTab

    val mainComponent: MainTab get() = mainTab

    val isMainTabSelected: Boolean get() = mainTab.isSelected

    val currentChildFragment: MBFragment?
        get() = if (::tabAdapter.isInitialized) tabAdapter.getCurrentContainerFragment()?.currentChildFragment else null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MainFragmentBinding.inflate(inflater, container, false)
        attachGlobalLiveGallery(inflater)
        tabAdapter = TabAdapter(this, binding.viewPager, binding.tabLayout)
        binding.root.setOnKeyListener(MainKeyListener(this))
        setupWelcomeChecklistProgress(inflater)
        KeyboardHandler.bindKeyboardListener(binding.root, this, ConsumerDispatcher(this, 0))

        addBroadcastObserver(BroadcastName.EVENT_NETWORK_REFRESH, CallbackDispatcher2(this, 0))
        addBroadcastObserver(BroadcastName.EVENT_NOTIFICATION, MultiConsumer(this, 0))
        addBroadcastObserver(BroadcastName.EVENT_PAYMENT_SUCCESS, CallbackDispatcher3(this, 0))

        // A tab asked for through create() is selected once the tabs exist.
        selectTab(getArgumentSafe(ARGUMENT_SELECTED_TAB, 1))
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        FragmentNavigator.registerMainFragment(this)
        onResume(saved = true)
        hasResumedOnce = true
    }

    /**
     * Redraws the tabs and runs what waited for the tabs to show; a resume that did not come from
     * the lifecycle (saved = false) also updates the current screen.
     */
    fun onResume(saved: Boolean) {
        // Flags set while the tabs were off screen pick the tab that should show now.
        if (notificationsContainerNeedsToLoad) {
            notificationsContainerNeedsToLoad = false
            switchToNotificationTab()
        } else if (profileNeedsToLoad) {
            profileNeedsToLoad = false
            switchToProfileTab()
        }
        refreshTabs(!saved)
        FragmentNavigator.resumeCachedMainFragmentUIActions()
        currentChildFragment?.onMainFragmentResume()
        PaymentUtils.showPaymentCoachmarkIfNeeded()
    }

    override fun onDestroy() {
        if (FragmentNavigator.mainFragment === this) FragmentNavigator.unregisterMainFragment()
        super.onDestroy()
    }

    /**
     * The welcome checklist's progress above the tab bar: shown while the network says so and the
     * checklist screen itself is not showing, redrawn when the progress changes.
     */
    private fun setupWelcomeChecklistProgress(inflater: LayoutInflater) {
        val composite = WelcomeChecklistComposite.create()
        composite.attachRootView(binding.welcomeChecklistProgress.root, inflater)
        composite.model.onChecklistCompleteListener = UiAction(composite, 0)
        var isChecklistScreenVisible = false
        val refresh = {
            composite.model.toggleGone(isChecklistScreenVisible || !Network.current().shouldShowWelcomeChecklist)
            composite.renderAndPopulate()
        }
        refresh()
        collectOnLifecycle(eventBus.subscribe(), Lifecycle.State.CREATED) { event ->
            when (event) {
                is WelcomeChecklistVisibilityChangedEvent -> {
                    isChecklistScreenVisible = event.isVisible
                    refresh()
                }
                is WelcomeChecklistProgressUpdatedEvent -> refresh()
            }
        }
        ScreenAction(0, Network.current(), this).run()
    }

    fun refreshTabs(updateView: Boolean) {
        if (!::tabAdapter.isInitialized) return
        tabAdapter.tabs.forEach { it.rerenderView() }
        if (updateView) currentChildFragment?.updateViewIfReady()
    }

    fun handleShowChildFragment(fragment: MBFragment) = tabAdapter.showFragmentInTabs(fragment)

    /**
     * Pops the current tab's own stack first; at the root of a tab other than main, back goes to the
     * main tab. Returns false when the press is left to the activity.
     */
    fun handleBackPressed(): Boolean {
        val container = tabAdapter.getCurrentContainerFragment()
        if (container != null && container.childFragmentManager.backStackEntryCount > 1) {
            container.childFragmentManager.popBackStack()
            return true
        }
        if (!mainTab.isSelected) {
            mainTab.select()
            return true
        }
        return false
    }

    fun switchToMainTab() = mainTab.select()

    fun switchToConversationsTab() = tabAdapter.conversationsTab.select()

    fun switchToSearchTab() = tabAdapter.searchTab.select()

    fun switchToNotificationTab() = tabAdapter.notificationTab.select()

    fun switchToProfileTab() = tabAdapter.profileTab.select()

    /**
     * New messages are announced only while the chat tab is not the one showing.
     */
    fun handleShowChatToast(conversation: Conversation) {
        if (tabAdapter.conversationsTab.isSelected) return
        Timber.d("Showing chat toast for conversation ${conversation.id}")
        ToastUtil.showNeutral(conversation.latestMessageToastText)
    }

    fun showProfileTabTip(@StringRes tipResId: Int) {
        tabAdapter.profileTab.showCoachmark = true
        tabAdapter.profileTab.rerenderView()
        ToastUtil.showNeutral(tipResId)
    }

    /**
     * The gallery of the network's live spaces sits above the tabs while any of them is live; each
     * refresh or change of the list redraws it.
     */
    private fun attachGlobalLiveGallery(inflater: LayoutInflater) {
        // Shown or gone through its model, which each redraw applies to the banner.
        val gallery = GlobalLiveGalleryComponent(GlobalLiveGalleryModel())
        gallery.model.toggleGone(!Network.current().shouldShowGlobalLiveGallery)
        gallery.attachRootView(binding.globalLivestreamBanner.root, inflater)
        collectOnLifecycle(eventBus.subscribe(), Lifecycle.State.CREATED) {
            if (it is GlobalLiveSpacesEvent) {
                gallery.model.toggleGone(!Network.current().shouldShowGlobalLiveGallery)
                gallery.model.markDirty()
            }
        }
        Network.current().onlineLiveSpaces.fetch(this)
    }

    // Tab indices as FragmentNavigator.navigateToMainTab uses them: 2 conversations, 3 search,
    // 4 notifications, 5 profile, anything else main.
    private fun selectTab(selectedTab: Int) {
        when (selectedTab) {
            2 -> switchToConversationsTab()
            3 -> switchToSearchTab()
            4 -> switchToNotificationTab()
            5 -> switchToProfileTab()
            else -> switchToMainTab()
        }
    }

    companion object {
        private const val ARGUMENT_SELECTED_TAB = "selected_tab"

        /**
         * Screens with one of these annotations open inside the tabs rather than over them.
         */
        @JvmField
        val SUPPORTED_NAVIGATION: List<Class<out Annotation>> = listOf(
            FeedNavigation::class.java,
            ChatNavigation::class.java,
            SearchNavigation::class.java,
            NotificationNavigation::class.java,
            ProfileNavigation::class.java,
        )

        @JvmStatic
        var notificationsContainerNeedsToLoad = false

        @JvmStatic
        var profileNeedsToLoad = false

        @JvmStatic
        fun create(selectedTab: Int) = MainFragment().apply {
            arguments = bundleOf(ARGUMENT_SELECTED_TAB to selectedTab)
        }
    }
}
