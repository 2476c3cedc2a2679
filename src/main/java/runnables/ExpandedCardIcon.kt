package runnables

import android.text.TextUtils
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter

/**
 * Kind 3, posted by DiscoveryCardPostPopulator once the post text is laid out: when the text runs
 * past the card's line limit, it ends with an ellipsis.
 */
class ExpandedCardIcon(val kind: Int, val post: Any, val holder: Any) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val textView = (holder as DiscoveryCardAdapter.PostViewHolder).postTextView
                val layout = textView.layout ?: return
                if (layout.lineCount > textView.maxLines) textView.ellipsize = TextUtils.TruncateAt.END
            }
        }
    }
}
