package com.syrino.android.features.content.gifs.decorations

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.extensions.resolveDimen

/**
 * Spacing for the two-column gif grid: every cell gets the same gap on each side, so two
 * neighbouring cells are separated by twice the item margin.
 */
class GifPickerDecoration(
    @DimenRes val itemMarginsRes: Int = R.dimen.pixel_2dp
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val margin = resolveDimen(view, itemMarginsRes)
        outRect.set(margin, margin, margin, margin)
    }
}
