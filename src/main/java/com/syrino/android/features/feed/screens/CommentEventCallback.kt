package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.detail.comments.components.CommentComponent
import java.io.Serializable

/**
 * Runs after the post detail handled an event for a comment row: the row is redrawn and the list
 * refreshed, so the comment shows the changed data.
 */
class CommentEventCallback(
    val kind: Int,
    val adapter: PostDetailFragment.RecyclerAdapter,
    val component: CommentComponent
) : MNAction, Serializable {

    override fun runThrows() {
        component.model.markDirty()
        adapter.notifyDataSetChanged()
    }
}
