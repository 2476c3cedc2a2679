/*
 * On a reply result, marks commentId as replied to on the current user, then passes the same
 * CommentData on to successConsumer.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.models.User

import java.io.Serializable

class CommentReplyConsumer(
        @JvmField val commentId: Long,
        @JvmField val successConsumer: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(obj: Any?) {
        // A null or non-CommentData result throws here, before any state changes.
        val commentData = obj as CommentData

        NetworkPresenter.run {
            User.current().toggleRepliedToComment(commentId, true)
            successConsumer.accept(commentData)
        }
    }
}
