/*
 * Holds the settings TabLayoutComponent reads: scroll mode, ripple and indicator colours, an
 * optional outside selection listener and the selected tab index. Outside code can change the
 * index only through setSelectedTab. The component's own listener uses that setter without marking
 * the model dirty.
 */
package com.syrino.android.app.component.viewpager

import com.google.android.material.tabs.TabLayout
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import timber.log.Timber

class TabLayoutModel : BaseComponentModel<TabLayoutModel>()
{
    // Custom
    @TabLayout.Mode
    var scrollMode                                             = TabLayout.MODE_SCROLLABLE
    /**
     * TabLayoutComponent's own listener passes each selection on to it.
     */
    var onTabSelectedListener: TabLayout.OnTabSelectedListener? = null

    // Tab
    var selectedTabIndex: Int                                   = 0
        /**
         * The private setter forces every write through setSelectedTab, so negative values never
         * get in.
         */
        private set
    var tabRippleColor                                          = MNColor.grey_2.ifDarkLight(MNColor.semantic_placeholder)

    // Tab Indicator
    var selectTabIndicatorColor                                 = MNColor.white.ifDarkLight(MNColor.semantic_placeholder)

    @JvmOverloads
    fun setSelectedTab(index: Int, markDirty : Boolean = false) : TabLayoutModel {
        // A negative index is only logged and otherwise ignored, so the previous index stays. No
        // upper bound is checked, so any non-negative value is stored.
        if(index < 0) {
            Timber.d("Invalid selected tab index '${index}'!")
        } else {
            selectedTabIndex = index
            // Marking dirty is opt-in and defaults to false.
            if(markDirty) {
                markDirty()
            }
        }
        // Returns the model so calls can be chained.
        return this
    }
}
