/*
 * Scroll helpers: the edge checks ask whether vertical scrolling can continue, and the jumps do
 * nothing with no adapter or no items.
 */
package com.syrino.android.extensions

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.isScrolledToBottom(): Boolean = !canScrollVertically(1)

fun RecyclerView.isScrolledToTop(): Boolean = !canScrollVertically(-1)

fun RecyclerView.scrollToBottom() {
    val count = adapter?.itemCount ?: 0
    // The last position is count minus one; for example, 12 items jump to position 11.
    if (count > 0) scrollToPosition(count - 1)
}

fun RecyclerView.scrollToTop() {
    if ((adapter?.itemCount ?: 0) > 0) scrollToPosition(0)
}
