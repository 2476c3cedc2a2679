/*
 * Handles a click on a comment's cheer icon by logging the stored comment's id and toggling its
 * cheer through the post detail fragment.
 */
package com.syrino.android.features.feed.screens

import app.dispatch13.DispatchAction

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel

import java.io.Serializable

import timber.log.Timber

class CommentCheerConsumer(
    val model: CommentModel,
    val fragment: PostDetailFragment,
    val component: CommentComponent
) : MNConsumer<CommentModel?>, Serializable {

    /**
     * The argument is ignored, so the model captured at construction decides which comment is
     * toggled.
     */
    override fun acceptThrows(arg0: CommentModel?) {
        Timber.d("Comment [${model.comment.id}] Cheer Icon Clicked")
        model.comment.toggleCheer(fragment, DispatchAction(component, 2))
    }
}
