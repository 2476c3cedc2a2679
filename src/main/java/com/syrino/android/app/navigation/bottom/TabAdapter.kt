/*
 * Drives a five-page bottom tab bar. A ViewPager2 shows one container fragment per tab, and
 * TabLayoutMediator links the pager to a TabLayout. Tab clicks reach TabSelectedListener, which
 * may refuse a tab and fall back to the last accepted one, while the pager's current item picks
 * the active container. Requests to show a fragment are routed to one tab by its navigation
 * annotation and handed to that tab's container, either at once or when it is ready. Containers
 * are looked up by class in the host's child fragment manager, so a lookup returns null until the
 * pager has created that page.
 */
package com.syrino.android.app.navigation.bottom

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.exoplayer2.TabFactoryCallback
import com.syrino.android.app.navigation.bottom.containers.ChatContainerFragment
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.bottom.containers.NotificationContainerFragment
import com.syrino.android.app.navigation.bottom.containers.ProfileContainerFragment
import com.syrino.android.app.navigation.bottom.containers.SearchContainerFragment
import com.syrino.android.extensions.findFragmentByClass
import com.syrino.android.extensions.simpleName
import com.syrino.android.features.bottomtabs.api.ChatNavigation
import com.syrino.android.features.bottomtabs.api.NotificationNavigation
import com.syrino.android.features.bottomtabs.api.ProfileNavigation
import com.syrino.android.features.bottomtabs.api.SearchNavigation
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * All wiring happens during construction. Once init finishes, tabs holds the five tabs and
 * selectedTab starts as mainTab.
 */
@StabilityInferred(parameters = 0)
class TabAdapter(
    private val mainFragment: MainFragment,
    private val viewPager: ViewPager2,
    tabLayout: TabLayout,
) : FragmentStateAdapter(mainFragment) {

    /**
     * These fields are read right after attach() to build tabs, so each must hold a tab by then.
     * Reading an unassigned lateinit throws.
     */
    lateinit var mainTab: MainTab
    lateinit var conversationsTab: ChatTab
    lateinit var searchTab: SearchTab
    lateinit var notificationTab: NotificationsTab
    lateinit var profileTab: ProfileTab

    /**
     * A tab's index in this list equals its pager position. createFragment and
     * getCurrentContainerFragment rely on that.
     */
    val tabs: List<BottomNavigationTab>

    /**
     * Holds the last tab that onTabSelected accepted. It is used to restore the bar when a tab
     * refuses selection.
     */
    private var selectedTab: BottomNavigationTab

    init {
        tabLayout.addOnTabSelectedListener(TabSelectedListener())
        // The adapter must be set before attach(), which throws when the pager has none.
        viewPager.adapter = this
        // Swiping is disabled, so pages change only through tab selection.
        viewPager.isUserInputEnabled = false
        // With autoRefresh true, the tabs are rebuilt when the adapter data changes. With
        // smoothScroll false, page changes jump without animation.
        TabLayoutMediator(
            tabLayout,
            viewPager,
            true,
            false
        ) { tab, position ->
            TabFactoryCallback(this).onConfigureTab(tab, position)
            // These casts need tab.tag to hold a BottomNavigationTab once onConfigureTab returns.
            // Any other value throws here.
            tab.id = (tab.tag as BottomNavigationTab).id
            tab.setIcon((tab.tag as BottomNavigationTab).getPreviewIcon())
            tab.text = (tab.tag as BottomNavigationTab).getTitle()
            tab.customView = (tab.tag as BottomNavigationTab).getBinding()?.root
        }.attach()
        tabs = mutableListOf(
            mainTab,
            conversationsTab,
            searchTab,
            notificationTab,
            profileTab
        )
        selectedTab = mainTab
    }

    /**
     * Fixed at five to match tabs, so positions run from 0 to 4.
     */
    override fun getItemCount() = 5

    override fun createFragment(position: Int): Fragment {
        // An out-of-range position gives null and falls to the else branch, which builds a
        // MainContainerFragment.
        val tab = tabs.getOrNull(position)
        val fragment = when (tab) {
            is MainTab -> MainContainerFragment()
            is ChatTab -> ChatContainerFragment()
            is SearchTab -> SearchContainerFragment()
            is NotificationsTab -> NotificationContainerFragment()
            is ProfileTab -> ProfileContainerFragment()
            else -> MainContainerFragment()
        }
        Timber.d("Created tab Fragment for position $position: ${fragment.simpleName()}")
        return fragment
    }

    fun getMainContainerFragment(): MainContainerFragment? =
        mainFragment.childFragmentManager.findFragmentByClass(MainContainerFragment::class.java)

    /**
     * Maps the pager's current position to its tab (for example, 2 gives searchTab), then finds
     * that tab's container by class. Returns null if the container isn't created yet.
     */
    fun getCurrentContainerFragment(): ContainerFragment? {
        return tabs.getOrNull(viewPager.currentItem)?.let {
            mainFragment.childFragmentManager.findFragmentByClass(it.containerClass.java)
        }
    }

    fun getGlobalFeed(): GlobalFeedFragment? = getMainContainerFragment()?.globalFeed

    fun showFragmentInTabs(fragment: MBFragment) {
        // The first matching annotation wins, in this order. A fragment marked with both
        // ChatNavigation and ProfileNavigation goes to the chat tab, and one with no annotation
        // goes to the main tab.
        val tab = when {
            fragment.hasAnnotation(ChatNavigation::class.java) -> conversationsTab
            fragment.hasAnnotation(SearchNavigation::class.java) -> searchTab
            fragment.hasAnnotation(NotificationNavigation::class.java) -> notificationTab
            fragment.hasAnnotation(ProfileNavigation::class.java) -> profileTab
            else -> mainTab
        }

        val containerFragment = mainFragment.childFragmentManager.findFragmentByClass(tab.containerClass.java)

        // With no container yet, the fragment is handed to ContainerFragment to be shown once a
        // container is ready; selecting the tab lets the pager create its container.
        if (containerFragment == null) {
            ContainerFragment.showFragmentWhenReady(fragment)
            if (!tab.isSelected) tab.select()
        } else if (tab.isSelected) {
            // The tab is already showing and its container exists, so the fragment is shown
            // immediately.
            containerFragment.showFragment(fragment)
        } else {
            // The container exists but its tab is hidden. The fragment is queued on that container
            // first, and then its tab is selected.
            containerFragment.showFragmentWhenReady(fragment)
            tab.select()
        }
    }

    inner class TabSelectedListener : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab) {
            val bottomNavigationTab = tab.tag as? BottomNavigationTab
            Timber.d("Tab ${tab.position} selected: ${bottomNavigationTab?.simpleName()}")
            if (bottomNavigationTab != null) {
                // A tab can refuse selection. For example, if profileTab refuses while chat is
                // selected, selectedTab stays on chat and chat is selected again.
                if (bottomNavigationTab.shouldTabBeSelected) {
                    FullScreenContainerDialog.dismissIfShowing()

                    selectedTab = bottomNavigationTab
                } else {
                    Timber.d("Tab ${bottomNavigationTab.simpleName()} shouldn't be selected, selecting ${selectedTab.simpleName()} instead")
                    selectedTab.select()
                }
                // This also runs for a refused tab, after the fallback select.
                bottomNavigationTab.onTabSelected()
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            val bottomNavigationTab = tab.tag as? BottomNavigationTab
            Timber.d("Tab ${tab.position} unselected: ${bottomNavigationTab?.simpleName()}")
            bottomNavigationTab?.onTabUnselected()
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
            val bottomNavigationTab = tab.tag as? BottomNavigationTab
            Timber.d("Tab ${tab.position} reselected: ${bottomNavigationTab?.simpleName()}")
            if (bottomNavigationTab != null) {
                // Unlike onTabSelected, a refused reselect falls back to mainTab, not to
                // selectedTab.
                if (bottomNavigationTab.shouldTabBeSelected) {
                    bottomNavigationTab.onTabReselected()
                } else {
                    Timber.d("Tab ${tab.position} shouldn't be reselected, selecting ${mainTab.simpleName()} instead")
                    mainTab.select()
                }
            }
        }
    }
}
