/*
 * Handles a comment the server returned after a save, either as a new comment or as an edit. For a
 * new comment it checks whether the comment's thread still has comments after those loaded: the
 * root thread uses key -1L, and a child thread uses the parent's id. If it does, the thread's
 * state is dropped and the thread is fetched again. Otherwise the reply is added locally and
 * onSuccess gets the new id. An edit swaps the comment inside the matching CommentItem in place.
 */
package app.detail.comments

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CommentData
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.dispatch.ActionRouter2
import app.dispatch6.ScreenAction
import java.io.Serializable

class CommentSaveHandler(
    val postDetail: PostDetail,
    val isAdding: Boolean,
    val handler: SubscriptionHandler,
    val onError: MNConsumer<CommandError>,
    val onSuccess: MNConsumer<Long>
) : MNConsumer<CommentData>, Serializable
{
    override fun acceptThrows(saved: CommentData) {
        // Converted once against the post's card, so every branch below uses the same id and
        // parentId.
        val comment = Comment.create(postDetail.card, saved);
        if (isAdding) {
            if (comment.isParent) {
                if (postDetail.getCountAfter(-1L) > 0) {
                    // root thread not fully loaded: reset it and refetch
                    postDetail.threadStates.remove(-1L)
                    postDetail.fetchComments(
                        handler,
                        ScreenAction(2, onSuccess, comment),
                        onError
                    )
                } else {
                    // root thread fully loaded: add the new comment locally
                    postDetail.postReply(saved)
                    MNCallback.safeInvoke(onSuccess, comment.id)
                }
            } else {
                // Child threads share the parent comment id as their key in getCountAfter,
                // threadStates and fetchChildComments.
                if (postDetail.getCountAfter(comment.parentId) > 0) {
                    // child thread not fully loaded: reset it and refetch
                    postDetail.threadStates.remove(comment.parentId)
                    postDetail.fetchChildComments(
                        handler,
                        comment.parentId,
                        ActionRouter2(1, onSuccess, comment),
                        onError
                    )
                } else {
                    // child thread fully loaded: add the new comment locally
                    postDetail.postReply(saved)
                    MNCallback.safeInvoke(onSuccess, comment.id)
                }
            }
        } else {
            val index = postDetail.findCommentIndex(comment.id)
            // An edited comment that isn't in the list (-1) is not inserted, yet onSuccess still
            // receives its id.
            if(index > -1) {
                (postDetail.detailItems[index] as CommentItem).comment = comment
            }
            MNCallback.safeInvoke(onSuccess, comment.id)
        }
    }
}
