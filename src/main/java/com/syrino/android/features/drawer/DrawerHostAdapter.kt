/*
 * Supplies the drawer's ViewPager2 with page fragments that are created lazily once and attached
 * to the host fragment. The page list is empty unless a current network exists. When it is not
 * empty, it holds only the navigation page. View types are fragment hash codes, and getDrawerPage
 * compares hashes against the switcher fragment to classify a position.
 */
package com.syrino.android.features.drawer

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.drawer.constants.DrawerPage
import com.syrino.android.features.drawer.pages.BasePageFragment
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment
import com.syrino.android.features.drawer.pages.SwitcherPageFragment

@StabilityInferred(parameters = 0)
class DrawerHostAdapter(
    host : DrawerHostFragment
) : FragmentStateAdapter(host) {
    companion object

    private val switcherPageFragment : Lazy<SwitcherPageFragment> = lazy {
        SwitcherPageFragment().apply {
            attachDrawerHost(host)
        }
    }

    private val spaceNavigationPageFragment : Lazy<NavigationDrawerFragment> = lazy {
        NavigationDrawerFragment().apply {
            attachDrawerHost(host)
        }
    }

    /**
     * Built once and holds only the navigation page, so the list has one entry whenever a network
     * is current.
     */
    private val pages : Lazy<List<BasePageFragment>> = lazy {
        ArrayList<BasePageFragment>().apply {
            add(spaceNavigationPageFragment.value)
        }
    }

    override fun getItemCount() : Int {
        // Zero when no network is current, which leaves the pager with no pages.
        return currentList.size
    }

    override fun getItemViewType(position : Int) : Int {
        // Uses the page fragment's hash code, so each distinct fragment gets its own view type;
        // out-of-range positions give 0.
        return currentList.getOrNull(position)?.hashCode() ?: 0
    }

    val currentList : List<BasePageFragment> get() {
        if(Network.hasCurrent()) {
            pages.value.let { return pages.value }
        }
        return listOf()
    }

    override fun createFragment(position : Int) : Fragment {
        // Out-of-range positions fall back to the navigation page instead of failing.
        return currentList.getOrNull(position) ?: spaceNavigationPageFragment.value
    }

    fun getItem(position : Int) : BasePageFragment? {
        return currentList.getOrNull(position)
    }

    fun getDrawerPage(position : Int) : DrawerPage {
        val pageHash = currentList.getOrNull(position)?.hashCode() ?: 0
        // Reading switcherPageFragment.value creates the switcher fragment on the first call even
        // though it is not in the list. Any other page, or an empty position, counts as
        // NETWORK_MENU.
        return if (pageHash == switcherPageFragment.value.hashCode()) {
            DrawerPage.SWITCHER_MENU
        } else {
            DrawerPage.NETWORK_MENU
        }
    }

    fun getPagePosition(page : DrawerPage) : Int {
        return when (page) {
            // Both pages map to position 0, which matches the single-entry list.
            DrawerPage.SWITCHER_MENU -> 0
            DrawerPage.NETWORK_MENU -> 0
        }
    }
}
