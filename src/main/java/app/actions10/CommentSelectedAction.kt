/*
 * Handles the comment choice from a post's menu. In detail mode it closes the menu by passing
 * MoreMenuResult.create(2) to onDismiss; otherwise it opens the post with a new comment already
 * started.
 */
package app.actions10

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.models.utils.MoreMenuResult
import java.io.Serializable
import timber.log.Timber

class CommentSelectedAction(
    private val card: PostCard,
    private val feedContext: Int,
    private val onDismiss: MNConsumer<Any?>
) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d("(New) Comment Selected")
        // In detail mode no navigation happens here, so onDismiss is the only thing that acts on
        // the choice.
        if (FeedContext.isDetailMode(feedContext)) {
            MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(2))
        } else {
            PostNavigationBuilder().withPostCard(card).withStartNewComment().go()
        }
    }
}
