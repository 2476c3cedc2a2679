/*
 * Sets the vertical gaps between chat rows in a RecyclerView. The first row gets 2dp on top, and
 * rows that are not data items get a 2dp bottom gap. For message rows, the bottom gap depends on
 * how the message relates to the one after it.
 */
package com.syrino.android.features.chat.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter

class ChatDecoration(
    private val adapter: LegacyComponentAdapter<*>,
    private val conversation: Conversation
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The method goes on after this step, so the first row also gets a bottom gap.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = view.resolveDimen(R.dimen.pixel_2dp)
        }

        val adapterPosition = parent.getChildAdapterPosition(view)
        if (!adapter.isDataItem(adapterPosition)) {
            outRect.bottom = view.resolveDimen(R.dimen.pixel_2dp)
            return
        }

        val dataPosition = adapter.getDataIndex(adapterPosition)
        val message = conversation.getItem(dataPosition)
        // The last message has no next message, so the null case below gives it 34dp.
        val nextMessage = if ((dataPosition + 1) < conversation.count) {
            conversation.getItem(dataPosition + 1)
        } else null

        // The first matching case wins. The same creator, within the threshold and both text gives
        // 4dp, the same creator with a non-text message gives 8dp, and a different creator gives
        // 20dp.
        outRect.bottom = view.resolveDimen(when {
            nextMessage == null -> R.dimen.pixel_34dp
            nextMessage.creatorId != message.creatorId || nextMessage.exceedsSeparatorThreshold(message) -> R.dimen.pixel_20dp
            message.type == "text" && nextMessage.type == "text" -> R.dimen.pixel_4dp
            else -> R.dimen.pixel_8dp
        })
    }
}
