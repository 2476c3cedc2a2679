/*
 * Links a TabLayoutComponent to a ViewPagerComponent through a TabLayoutMediator. populate
 * registers one dirty handler on both models and then calls repopulate, which also runs whenever
 * either model reports dirty. repopulate moves the pager to the tab model's selected index and
 * replaces any existing mediator with a new one built from the current strategy. It does nothing
 * unless both views exist and the pager has an adapter.
 */
package com.syrino.android.app.component.viewpager

import com.syrino.android.app.callbacks.MNConsumer
import com.google.android.material.tabs.TabLayoutMediator
import com.syrino.android.extensions.simpleName
import timber.log.Timber

class ViewPagerTabLayoutDriver(
    private val tabLayoutComponent: TabLayoutComponent,
    private val viewPagerComponent: ViewPagerComponent
)
{
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * A single shared instance lets populate remove and re-add the same handler; the Boolean value
     * is ignored.
     */
    private val dirtyHandler = MNConsumer<Boolean> {
        repopulate()
    }

    /**
     * The default strategy leaves tabs unlabelled, and only mediators created after a change use
     * the new strategy.
     */
    var tabConfigurationStrategy : TabLayoutMediator.TabConfigurationStrategy =
        TabLayoutMediator.TabConfigurationStrategy { _, _ -> }


    // ********************************** Public Methods **********************************
    fun repopulate()
    {
        val tabLayout = tabLayoutComponent.tabLayout ?: run {
            Timber.e("Can't repopulate ${this.simpleName()}, TabLayout is null!")
            return
        }

        val viewPager = viewPagerComponent.viewPagerLayout ?: run {
            Timber.e("Can't repopulate ${this.simpleName()}, ViewPager is null!")
            return
        }

        if(viewPager.adapter == null) {
            Timber.e("Can't repopulate ${this.simpleName()}, ViewPager Adapter is null!")
            return
        }

        // This runs before the mediator is rebuilt, so the new mediator starts from the model's
        // index.
        viewPager.setCurrentItem(tabLayoutComponent.model.selectedTabIndex, viewPagerComponent.model.smoothScroll)

        // The old mediator is detached first so two mediators never drive the same views.
        if(tabLayoutMediator != null) {
            tabLayoutMediator!!.detach()
            tabLayoutMediator = null
        }

        // The third argument, true, makes the tabs refresh when the adapter's data changes; the
        // fourth sets smooth scrolling for tab clicks.
        tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager, true , viewPagerComponent.model.smoothScroll, tabConfigurationStrategy )

        tabLayoutMediator!!.attach()
    }

    fun populate()
    {
        // Removing before adding keeps a repeated populate from registering the handler twice on
        // either model.
        tabLayoutComponent.model.removeOnDirtyHandler(dirtyHandler)
        tabLayoutComponent.model.addOnDirtyHandler(dirtyHandler)

        viewPagerComponent.model.removeOnDirtyHandler(dirtyHandler)
        viewPagerComponent.model.addOnDirtyHandler(dirtyHandler)

        repopulate()
    }
}
