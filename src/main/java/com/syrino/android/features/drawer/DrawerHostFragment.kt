/*
 * Hosts the navigation drawer as a ViewPager2 of page fragments and keeps the shown page in step
 * with app state. refreshDrawer runs on resume, on view updates and whenever the drawer closes. It
 * notifies the adapter, then picks a page: the switcher page during external onboarding, the
 * network page when the current page reports an invalid context, or otherwise a refresh of the
 * shown page. Page selection drives the main activity's container slide: out for the switcher page
 * while the drawer is open, in otherwise.
 */
package com.syrino.android.features.drawer

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.viewpager2.widget.ViewPager2
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.databinding.DrawerFragmentBinding
import com.syrino.android.features.drawer.constants.DrawerPage
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.ui.fragments.MBFragment
import events.EventsHandler
import timber.log.Timber

@StabilityInferred(parameters = 0)
class DrawerHostFragment : MBFragment(), DrawerHost, DisableSpaceContext {

    lateinit var adapter : DrawerHostAdapter
    /**
     * Initial binding resolves through requireView(); onViewCreated replaces it with one bound to
     * the view it receives.
     */
    private var binding : Lazy<DrawerFragmentBinding> = lazy {
        DrawerFragmentBinding.bind(requireView())
    }

    /**
     * Read through the binding, so it is only valid once the view exists.
     */
    override val drawerWidth    : Int get() = binding.value.container.width

    override fun onCreateView(
        inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?
    ) : View {
        return inflater.inflate(R.layout.drawer_fragment, container, false)
    }

    override fun onDestroyView() {
        // Unregistered before the view is torn down so the callback stops firing for the destroyed
        // pager.
        binding.value.container.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        refreshDrawer()
    }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)
        refreshDrawer()
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = lazy { DrawerFragmentBinding.bind(view) }
        view.setOnClickListener(EventsHandler())
        // Adapter must be assigned before any refreshDrawer call, which reads it; onResume comes
        // after onViewCreated.
        adapter = DrawerHostAdapter(this)
        binding.value.container.apply {
            adapter = this@DrawerHostFragment.adapter
        }
        binding.value.container.registerOnPageChangeCallback(pageChangeCallback)
        // Starts on the network page; switchToPage does nothing while the adapter has no items,
        // that is, when no network is current.
        switchToPage(DrawerPage.NETWORK_MENU)
        // On close, the drawer is refreshed and the current screen repaints its status bar. On
        // open, the keyboard is hidden, the visible drawer page repaints, and the coachmark check
        // runs.
        MBApplication.mainActivity.addDrawerEventListener(object :
            MainActivity.DrawerEventListener {
            override fun onDrawerClosed() {
                Timber.d("Drawer Closed")
                refreshDrawer()
                FragmentNavigator.getCurrentFragment()?.paintStatusBarIfNeeded()
            }

            override fun onDrawerOpened() {
                AppUtil.hideKeyboard()
                adapter.getItem(binding.value.container.currentItem)?.paintStatusBarIfNeeded()
                showNetworkDrawerCoachmark()
                Timber.d("Drawer Opened")
            }
        })
    }

    override fun switchToPage(page : DrawerPage) {
        Timber.d("Switch To Page: %s", page.debugName)
        // With no pages there is nothing to select, so the request is ignored.
        if (adapter.itemCount > 0) {
            // Computed before setCurrentItem moves the pager. When the page is already shown, no
            // page-selected callback refreshes it, so it is refreshed explicitly below.
            val samePage = page == adapter.getDrawerPage(binding.value.container.currentItem)
            binding.value.container.setCurrentItem(adapter.getPagePosition(page))
            // The coachmark check only runs while the drawer is visible.
            if(MBApplication.mainActivity.isDrawerOpen) {
                showNetworkDrawerCoachmark()
            }
            if(samePage) {
                refreshCurrentPage()
            }
        }
    }

    override fun closeDrawer() {
        Timber.d("Close Drawer Requested")
        with(MBApplication.mainActivity) {
            // Closes the drawer, then slides the main container back in.
            closeDrawer(true)
            slideInContainer()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshDrawer() {
        Timber.d("Refreshing Drawer")
        // Notified first so itemCount and getItem reflect the current network state before the
        // checks below.
        adapter.notifyDataSetChanged()
        when {
            ExternalOnboarding.isActive -> {
                Timber.d("Onboarding is Active. Switching to Network Switcher Menu")
                switchToPage(DrawerPage.SWITCHER_MENU)
            }
            // Also taken when no page exists at the current item, because a null result is not
            // true; switchToPage then does nothing since there are no items.
            adapter.getItem(binding.value.container.currentItem)?.isContextValid() != true -> {
                Timber.d("Context Invalid. Switching to Network Menu")
                switchToPage(DrawerPage.NETWORK_MENU)
            }
            else -> {
                refreshCurrentPage()
            }
        }
    }

    private fun refreshCurrentPage() {
        val page = adapter.getItem(binding.value.container.currentItem)
        Timber.d("Refreshing Page: %s", page)
        // With no page at the current item, nothing is refreshed.
        page?.updateViewWhenReady()
    }

    private fun showNetworkDrawerCoachmark() {
        adapter.getItem(binding.value.container.currentItem)?.let {pageFragment ->
            if (pageFragment is NavigationDrawerFragment){
                val model = CoachmarksModel
                if (model.shouldShowCoachmark("pref_network_drawer_icon_pulse")) {
                    model.markCoachmarkShown("pref_network_drawer_icon_pulse")
                }
            }
        }
    }

    /**
     * Fires on every selection, including those made through switchToPage.
     */
    private val pageChangeCallback : ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position : Int) {
                super.onPageSelected(position)
                // While the drawer is open, the switcher page slides the container out and the
                // network page slides it in. When the drawer is closed, the container is always
                // slid in.
                if(MBApplication.mainActivity.isDrawerOpen) {
                    when(adapter.getDrawerPage(position)) {
                        DrawerPage.SWITCHER_MENU -> MBApplication.mainActivity.slideOutContainer()
                        DrawerPage.NETWORK_MENU -> MBApplication.mainActivity.slideInContainer()
                    }
                } else {
                    MBApplication.mainActivity.slideInContainer()
                }
                // Every selection also refreshes the newly shown page.
                refreshCurrentPage()
            }
        }
}
