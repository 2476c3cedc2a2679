/*
 * Wraps a Material TabLayout bound from the component_tab_layout layout, styles it from a
 * TabLayoutModel and copies tab selections back into that model. A private listener is added to
 * the tab layout when the component view attaches and removed when it detaches. It stores each
 * newly selected position in the model, then passes every selection, unselection and reselection
 * event on to the model's optional listener. Text colours and the indicator drawable are set when
 * the layout initialises, while mode, indicator colour and ripple are applied again on each
 * render.
 */
package com.syrino.android.app.component.viewpager

import android.content.res.ColorStateList
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentTabLayoutBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class TabLayoutComponent(model: TabLayoutModel)
    : BaseComponent<TabLayoutComponent, TabLayoutModel>(model)
{
    /**
     * The binding is built from rootView, which is why tabLayout below checks hasRootView before
     * using it.
     */
    private val b by AutoComponentViewBinding(this) { ComponentTabLayoutBinding.bind(rootView) }

    /**
     * Returns null instead of reaching the binding when there is no root view;
     * ViewPagerTabLayoutDriver uses this to skip repopulating.
     */
    val tabLayout: TabLayout? get() = if (hasRootView()) b.tabLayout else null

    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener
    {
        override fun onTabSelected(tab: TabLayout.Tab)
        {
            // The do/while(false) block lets break skip the model update when the position already
            // matches, and the external listener is still called afterwards in both cases.
            do {

                if(model.selectedTabIndex == tab.position) {
                    break
                }

                // No markDirty flag is passed, so recording the position does not mark the model
                // dirty. For example, with the index at 0, picking tab 2 stores 2, and picking tab
                // 2 again stores nothing.
                model.setSelectedTab(tab.position)

            } while (false)

            model.onTabSelectedListener?.onTabSelected(tab)
        }


        override fun onTabUnselected(tab: TabLayout.Tab?){ model.onTabSelectedListener?.onTabUnselected(tab) }
        override fun onTabReselected(tab: TabLayout.Tab?){ model.onTabSelectedListener?.onTabReselected(tab) }
    }

    //region Lifecycle
    override fun getLayoutResource(): Int = R.layout.component_tab_layout

    override fun onComponentViewAttached()
    {
        super.onComponentViewAttached()
        // Added after super, and removed before super on detach, so the same listener object is
        // never registered twice.
        b.tabLayout.addOnTabSelectedListener(tabSelectedListener)
    }

    override fun onComponentViewDetached()
    {
        b.tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        super.onComponentViewDetached()
    }

    override fun onInitializeLayout(view: View)
    {
        b.tabLayout.apply {
            // The first colour is for normal tabs and the second for the selected tab, and each is
            // resolved against this TabLayout.
            setTabTextColors(
                MNColor.grey_4.ifDarkLight(MNColor.semantic_placeholder).get(this),
                MNColor.grey_7.ifDarkLight(MNColor.semantic_placeholder).get(this)
            )
            setSelectedTabIndicator(R.drawable.selected_tab_indicator)
        }
    }

    override fun onPopulateView(){ }

    override fun onRenderLayout()
    {
        // Runs on every render, so model changes to scrollMode, the indicator colour and the
        // ripple colour take effect here.
        b.tabLayout.tabMode = model.scrollMode
        b.tabLayout.setSelectedTabIndicatorColor(model.selectTabIndicatorColor.get(this))
        // Keeps the ripple inside each tab's bounds.
        b.tabLayout.setUnboundedRipple(false)
        b.tabLayout.setTabRippleColor(ColorStateList.valueOf(model.tabRippleColor.get(viewContext)))
    }
    //endregion
}
