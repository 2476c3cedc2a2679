/*
 * Sets the vertical spacing around feed rows in a RecyclerView whose adapter is a
 * LegacyComponentAdapter, looking up the card behind each row in the FeedInstance. Every row
 * starts with a small bottom gap. Runs of prompt-set cards get extra space around the run as a
 * whole, and the footer row gets a larger bottom gap.
 */
package com.syrino.android.features.feed.decorations

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.syrino.android.R
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.features.feed.cards.prompt.PromptSetCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter

class FeedDecoration(val feed: FeedInstance) : RecyclerView.ItemDecoration()
{
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)
    {
        outRect.bottom = view.resolveDimen(R.dimen.pixel_5dp)
        // May be RecyclerView.NO_POSITION (-1) for a view that is being removed; the range checks
        // below then skip both the card and footer logic.
        var position = parent.getChildAdapterPosition(view)

        (parent.adapter as? LegacyComponentAdapter<*>)?.run {
            if (isDataItem(position))
            {
                // The adapter counts the header row but the feed does not, so with a header,
                // adapter position 3 maps to feed item 2.
                if (hasHeader && position > 0) position--
                feed.run {
                    if (count > 0 && position in 0 until count)
                    {
                        // Consecutive prompt-set cards are spaced as one group. For items [post,
                        // prompt, prompt, post], item 1 gets top 15dp and bottom 5dp, and item 2
                        // gets top 0 and bottom 20dp.
                        if (getItem(position) is PromptSetCard)
                        {
                            outRect.top = view.resolveDimen(R.dimen.pixel_15dp)
                            if (position < count)
                            {
                                outRect.bottom = view.resolveDimen(R.dimen.pixel_20dp)
                            }

                            if (position + 1 in 0 until count && getItem(position + 1) is PromptSetCard)
                            {
                                outRect.bottom = view.resolveDimen(R.dimen.pixel_5dp)
                            }
                            if (position - 1 in 0 until count && getItem(position - 1) is PromptSetCard)
                            {
                                outRect.top = 0
                            }
                        }
                    }
                }
            }
            // -40 is the footer item view type
            if (hasFooter && position >= 0 && getItemViewType(position).isEqualAny(-40))
            {
                outRect.bottom = view.resolveDimen(R.dimen.pixel_30dp)
            }
        }
    }
}
