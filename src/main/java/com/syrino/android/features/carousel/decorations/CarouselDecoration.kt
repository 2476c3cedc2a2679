/*
 * Spaces carousel items horizontally. The first item's left edge and the last item's right edge
 * get the side margin, every other horizontal edge gets the inter-item margin, and top and bottom
 * are always zero.
 */
package com.syrino.android.features.carousel.decorations

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.extensions.resolveDimen

class CarouselDecoration(
    @DimenRes val sideMarginsRes: Int = R.dimen.pixel_20dp,
    @DimenRes val interItemMarginsRes: Int = R.dimen.pixel_5dp
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val isFirst = position == 0
        val adapterItemCount = parent.adapter?.itemCount
        // A null adapter gives a null count, so no item counts as last. With one item, position 0
        // is both first and last and gets side margins on both edges.
        val isLast = position + 1 == adapterItemCount

        outRect.apply {
            left = when (isFirst) {
                true -> resolveDimen(view, sideMarginsRes)
                else -> resolveDimen(view, interItemMarginsRes)
            }
            right = when (isLast) {
                true -> resolveDimen(view, sideMarginsRes)
                else -> resolveDimen(view, interItemMarginsRes)
            }

            top = 0
            bottom = 0
        }
    }
}
