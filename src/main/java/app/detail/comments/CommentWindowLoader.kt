/*
 * Receives the window of root comments fetched around a target comment and stores it on the post
 * detail. If the target has no parent, loading ends with onSuccess. Otherwise it fetches the child
 * thread around the target, using the post id, target id and reply-to id, with both callbacks
 * wrapped for that request.
 */
package app.detail.comments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.chat.fragments.ConversationActionConsumer
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.dispatch.MembershipResultConsumer
import java.io.Serializable
import timber.log.Timber

class CommentWindowLoader(
    val onSuccess: MNAction,
    val onError: MNConsumer<CommandError>,
    val commentData: CommentData,
    val postDetail: PostDetail,
    val handler: SubscriptionHandler
) : MNConsumer<ListData<CommentData>>, Serializable
{
  override fun acceptThrows(comments: ListData<CommentData>) {
    // Root comments are stored before either branch, so they stay in place even if the child fetch
    // later fails.
    postDetail.setRootComments(comments)
    if (!commentData.hasParent()) {
      Timber.d("Fetched ${comments.size()} around target comment.")
      MNCallback.safeInvoke(onSuccess)
    }
    else {
      Timber.d("Fetching child thread centered around target (child) comment...")
      NetworkPresenter.getChildrenComments(
        handler,
        postDetail.postId,
        commentData.id,
        commentData.replyToId,
        null,
        null,
        ConversationActionConsumer(1, onSuccess, postDetail, commentData),
        MembershipResultConsumer(2, onError as MNConsumer<Any?>)
      )
    }
  }
}
