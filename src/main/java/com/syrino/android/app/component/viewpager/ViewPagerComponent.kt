/*
 * Hosts a ViewPager2 from component_view_pager and feeds it the adapter and interaction settings
 * held in a ViewPagerModel. The adapter is set when the component view attaches and cleared when
 * it detaches. On populate, the swipe flag and orientation are copied to the pager, and the
 * model's adapter is installed only if the pager holds a different instance.
 */
package com.syrino.android.app.component.viewpager

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.syrino.android.R
import com.syrino.android.databinding.ComponentViewPagerBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ViewPagerComponent (model: ViewPagerModel)
    : BaseComponent<ViewPagerComponent, ViewPagerModel>(model)
{
    private val b by AutoComponentViewBinding(this) { ComponentViewPagerBinding.bind(rootView) }

    /**
     * Returns null when there is no root view, so callers such as the driver can stop before
     * touching the binding.
     */
    val viewPagerLayout: ViewPager2? get() = if(hasRootView()) b.viewPager else null

    //region Lifecycle
    override fun getLayoutResource(): Int = R.layout.component_view_pager

    override fun onComponentViewAttached()
    {
        super.onComponentViewAttached()
        b.viewPager.adapter = model.adapter
    }

    override fun onComponentViewDetached()
    {
        // Clearing the adapter on detach means the pager no longer holds the model's
        // FragmentStateAdapter; attaching sets it again.
        b.viewPager.adapter = null
        super.onComponentViewDetached()
    }

    override fun onInitializeLayout(view: View) { }

    override fun onPopulateView()
    {
        b.viewPager.isUserInputEnabled = model.canSwipePages
        b.viewPager.orientation        = model.orientation

        // The identity check avoids reassigning the same adapter instance. A null model adapter
        // leaves whatever the pager already has.
        model.adapter?.let { adapter ->
            if (b.viewPager.adapter !== adapter) b.viewPager.adapter = adapter
        }
    }

    override fun onRenderLayout() { }
    //endregion
}
