/*
 * Plain settings read by ViewPagerComponent and ViewPagerTabLayoutDriver: page orientation, the
 * fragment adapter, whether the user can swipe, and whether page changes animate.
 */
package com.syrino.android.app.component.viewpager

import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ViewPagerModel : BaseComponentModel<ViewPagerModel>()
{
    // Custom
    @ViewPager2.Orientation
    var orientation                                = ViewPager2.ORIENTATION_HORIZONTAL

    // Interaction
    var adapter: FragmentStateAdapter?                             = null
    var canSwipePages                               : Boolean = true
    /**
     * Read only by ViewPagerTabLayoutDriver, for both setCurrentItem and the TabLayoutMediator.
     */
    var smoothScroll                                               = true
}
