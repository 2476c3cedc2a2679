package com.syrino.android.app.component

/**
 * A component model that can be shown collapsed or expanded.
 */
interface CollapsibleAdjustableModel {
    fun isCollapsed(): Boolean
    fun setCollapsed(isCollapsed: Boolean)

    fun toggleCollapsed(isCollapsed: Boolean) {
        setCollapsed(isCollapsed)
    }
}
