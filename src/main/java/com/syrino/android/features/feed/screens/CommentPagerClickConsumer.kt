/*
 * Handles a tap on a comment pager row by marking the pager busy and asking the post detail to
 * fetch another page of comments in the item's direction, either a thread's child comments or the
 * root comments. The fragment serves as the request handler, and success and error go to dispatch
 * callbacks bound to the pager component.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentPagerModel
import com.syrino.android.features.detail.data.CommentPagerItem
import app.dispatch7.BranchingAction
import dispatch2.DispatchConsumer
import java.io.Serializable
import timber.log.Timber

class CommentPagerClickConsumer(
    @JvmField val detail: CommentPagerItem,
    @JvmField val pagerComponent: CommentPagerComponent,
    @JvmField val fragment: PostDetailFragment,
    @JvmField val adapter: PostDetailFragment.RecyclerAdapter,
) : MNConsumer<CommentPagerModel>, Serializable {

    override fun acceptThrows(model: CommentPagerModel) {
        Timber.d("Comment Pager for Thread " + detail.parentId + " Clicked")

        val paginationAction = BranchingAction(2, pagerComponent, adapter)

        val onAppendHandledAction = DispatchConsumer(pagerComponent, 5)

        pagerComponent.model.markBusy()

        // A pager item with a parent pages that thread's replies by parentId; one without pages
        // the top-level comments instead, with the same callbacks.
        if (detail.hasParent) fragment.postDetail.paginateChildComments(
            handler = fragment,
            direction = detail.direction,
            parentId = detail.parentId,
            onSuccess = paginationAction,
            onError = onAppendHandledAction,
        )
        else fragment.postDetail.paginateRootComments(
            handler = fragment,
            direction = detail.direction,
            onSuccess = paginationAction,
            onError = onAppendHandledAction,
        )
    }
}
