/*
 * Runs one of two success follow-ups chosen by kind, casting subject, extra and callback to types
 * that depend on that kind. Kind 0 follows a comment deletion: it patches the post detail list and
 * the parent's reply count, then calls onSuccess. Any other kind follows a user follow: it marks
 * the follow button idle, retitles and restyles it, then raises the chat button's number by one.
 */
package app.detail.comments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.models.Person
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable
import timber.log.Timber

class CommentReplyOrFollowAction (
    val subject: Any?,
    val extra: Any?,
    val kind: Int,
    val callback: Any?
) : MNAction, Serializable
{
    override fun runThrows() {
        // If the arguments don't match the kind, the casts below throw ClassCastException.
        when (kind) {
            0 -> {
                // Successfully deleted a comment
                val postDetail = subject as PostDetail
                val comment = extra as Comment
                val onSuccess = callback as MNAction
                val details = postDetail.detailItems
                // Only when no CommentItem is left anywhere in the list is a single
                // CommentReplyItem appended.
                if (!details.any { it is CommentItem }) {
                    details.add(CommentReplyItem())
                }
                // When the parent isn't found (-1), every reply count stays as it was, but
                // onSuccess still runs.
                val index = postDetail.findCommentIndex(comment.parentId)
                if(index > -1)
                {
                    val commentItem = details[index] as CommentItem
                    commentItem.comment.replyCount = commentItem.comment.replyCount - 1
                }
                MNCallback.safeInvoke(onSuccess)
            }
            else -> {
                val person = subject as Person
                val button = extra as LegacyButtonComponent
                val fragment = callback as ProfileFragment
                Timber.d("Successfully followed user ${person.id}")
                val model = button.model as LegacyButtonModel
                model.markIdle()
                model.setTitle(R.string.following)
                button.setStyle(124)
                button.renderAndPopulate()

                fragment.chatButton?.let {
                    // Treats a missing or empty chat title as 0, so "" becomes "1" and "4" becomes
                    // "5"; a non-numeric title throws NumberFormatException.
                    with(it.model as LegacyButtonModel?) {
                        this?.let { model ->
                            val count = (fragment.chatButton?.model as LegacyButtonModel?)
                                    ?.title?.get(fragment)?.takeIf { it.isNotEmpty() }?.toInt()
                            model.setTitle(((count ?: 0) + 1).toString())
                        }
                    }
                }
                (fragment.chatButton?.model as LegacyButtonModel?)?.markDirty()
            }
        }
    }
}
