/*
 * Sets the bottom spacing of each data row in a search-result list. A row gets the 20dp resource
 * only when its item is a gallery and the next item in the source is a flex space. Any other data
 * row gets the 0dp resource. Rows the adapter does not report as data keep their offsets as they
 * are.
 */
package com.syrino.android.features.midetec.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter

class FlexSpaceCollectionDecoration(
    private val adapter: LegacyComponentAdapter<SearchResultData>,
    private val source: LegacyIndexablePageableModel<SearchResultData>
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Adapter positions are turned into source indexes through the adapter, so non-data rows
        // never index into the source.
        if (!adapter.isDataItem(position)) return

        val dataIndex = adapter.getDataIndex(position)
        val item = source.getItem(dataIndex)
        // The last item has no successor, so nextItem stays null and the row gets 0dp; with count
        // 5, dataIndex 4 skips the lookup.
        val nextItem = if (dataIndex + 1 < source.count) source.getItem(dataIndex + 1) else null
        // Extra spacing only when a gallery item is directly followed by a flex space
        val isMostRecentSpace = item.isGallery && (nextItem?.isFlexSpace ?: false)
        outRect.bottom =
            view.resolveDimen(if (isMostRecentSpace) R.dimen.pixel_20dp else R.dimen.pixel_0dp)
    }
}
