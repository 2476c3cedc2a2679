/*
 * Records one pagination outcome: refresh flag, direction and item count.
 */
package com.syrino.android.ui.components.recycler

data class PaginationResult(
    val isRefresh: Boolean,
    val direction: ComponentAdapter.PaginationDirection,
    val itemCount: Int
)
