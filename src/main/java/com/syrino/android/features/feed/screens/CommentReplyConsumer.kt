/*
 * Handles a comment's reply icon. A comment without replies opens a reply directly, while a parent
 * with replies toggles its thread by collapsing visible replies or loading child comments. The
 * component's busy flag is set before fetching, so further clicks are ignored while the flag stays
 * set.
 */
package com.syrino.android.features.feed.screens

import app.dispatch8.ConsumerDispatcher

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel

import java.io.Serializable

import timber.log.Timber

class CommentReplyConsumer(
    val component: CommentComponent,
    val model: CommentModel,
    val adapter: PostDetailFragment.RecyclerAdapter,
    val fragment: PostDetailFragment
) : MNConsumer<CommentModel?>, Serializable {

    override fun acceptThrows(arg0: CommentModel?) {
        Timber.d("Comment [${model.comment.id}] Reply Icon Clicked")
        // Non-parents, and parents with a reply count of zero or less, skip the thread logic
        // entirely.
        if (!model.comment.isParent || model.comment.replyCount <= 0) {
            fragment.replyToComment(model.comment)
            return
        }
        if (fragment.postDetail.getVisibleThreadItems(model.comment.id) > 0) {
            fragment.postDetail.collapseThread(model.comment.id)
            adapter.notifyDataSetChanged()
        } else if (!component.model.isBusy) {
            component.model.markBusy()
            fragment.postDetail.fetchChildComments(
                fragment,
                model.comment.id,
                FetchChildCommentsCallback(component, model, adapter, fragment),
                ConsumerDispatcher(component, 5)
            )
        }
    }
}
