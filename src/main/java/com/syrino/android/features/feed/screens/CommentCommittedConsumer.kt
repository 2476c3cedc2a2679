/*
 * Handles a successfully committed comment draft, given the committed comment's id. It clears the
 * fragment's draft, shows a toast and refreshes the list. It then resets the committing flag,
 * scrolls to the comment and runs the completion action.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.utils.ToastUtil

import java.io.Serializable

class CommentCommittedConsumer(
    val fragment: PostDetailFragment,
    val position: Int,
    val onComplete: MNAction
) : MNConsumer<Long>, Serializable {

    override fun acceptThrows(commentId: Long) {
        fragment.clearDraft()
        // A non-negative position means an existing comment was edited
        if (position > -1L) {
            ToastUtil.showDefault(R.string.comment_updated)
            // Only the row at this adapter position is updated here; a new comment, with position
            // -1, refreshes the whole list instead.
            fragment.recyclerAdapter.notifyItemChanged(position)
        } else {
            ToastUtil.showDefault(R.string.comment_posted)
            fragment.recyclerAdapter.notifyDataSetChanged()
        }
        // Runs on both branches, so the full list is refreshed even after the single-row update
        // above.
        fragment.recyclerAdapter.notifyDataSetChanged()
        fragment.committing = false
        fragment.scrollToComment(commentId)
        MNCallback.safeInvoke(onComplete)
    }
}
