package commentmenu

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.screens.PostDetailFragment
import java.io.Serializable

/**
 * The edit entry of a comment's options menu: the comment goes into the composer for editing,
 * with its parent when it is a reply.
 */
class CommentMenuAction(
    val kind: Int,
    val fragment: PostDetailFragment,
    val model: CommentModel
) : MNAction, Serializable {
    override fun runThrows() {
        val comment = model.comment
        val parent = if (comment.isParent) null else {
            val index = fragment.postDetail.findCommentIndex(comment.parentId)
            if (index > -1) (fragment.postDetail[index] as? CommentItem)?.comment else null
        }
        fragment.editComment(comment, parent)
    }
}
