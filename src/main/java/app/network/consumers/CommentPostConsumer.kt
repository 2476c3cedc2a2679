package app.network.consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.models.User
import java.io.Serializable

/**
 * Used as the callback consumer when a user creates a comment on a post
 */
class CommentPostConsumer(val postId: Long, val onSuccess: MNConsumer<CommentData>) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(data: Any?) {
        // The cast throws if the payload is not CommentData, so the commented flag is only set for
        // a real comment.
        data as CommentData
        // The post is flagged as commented before onSuccess runs, so the callback sees the updated
        // state.
        User.current().toggleCommentedOnPost(postId, true)
        onSuccess.accept(data)
    }
}
