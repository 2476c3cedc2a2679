package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import java.io.Serializable

/**
 * Runs once a thread's replies are loaded: the comment row leaves its busy state and the list
 * shows the new rows.
 */
class FetchChildCommentsCallback(
    val component: CommentComponent,
    val model: CommentModel,
    val adapter: PostDetailFragment.RecyclerAdapter,
    val fragment: PostDetailFragment
) : MNAction, Serializable {

    override fun runThrows() {
        component.model.markIdle()
        adapter.notifyDataSetChanged()
    }
}
