package commentmenu

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.screens.PostDetailFragment
import java.io.Serializable

/**
 * The reply entry of a comment's options menu: the composer starts a reply to the comment.
 */
class CommentMenuCallback(
    val kind: Int,
    val fragment: PostDetailFragment,
    val model: CommentModel
) : MNAction, Serializable {
    override fun runThrows() {
        fragment.replyToComment(model.comment)
    }
}
