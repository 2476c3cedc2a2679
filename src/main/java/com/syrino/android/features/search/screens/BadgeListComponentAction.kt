package com.syrino.android.features.search.screens

/**
 * Implemented by a view model that reacts to a click on the sort badge of a badge list.
 */
interface BadgeListComponentAction {
    fun toggleSortTagClick()
}
