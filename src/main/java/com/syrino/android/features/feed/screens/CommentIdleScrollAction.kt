/*
 * Marks the component's model idle, rebinds every row so the list shows that state, then
 * smooth-scrolls the post detail screen to the last comment index its post detail finds for the
 * model's comment id.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import java.io.Serializable

class CommentIdleScrollAction(
    @JvmField val component: CommentComponent,
    @JvmField val model: CommentModel,
    @JvmField val adapter: PostDetailFragment.RecyclerAdapter,
    @JvmField val fragment: PostDetailFragment,
) : MNAction, Serializable {

    override fun runThrows() {
        component.model.markIdle()
        adapter.notifyDataSetChanged()

        fragment.smoothScrollToPosition(
            fragment.postDetail.findLastCommentIndex(model.comment.id)
        )
    }
}
