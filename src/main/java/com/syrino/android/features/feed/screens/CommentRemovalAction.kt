/*
 * Runs a deferred action chosen by kind, casting the untyped target and extra to what that branch
 * expects. A mismatched pair throws a ClassCastException when the action runs, not when it is
 * built.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.recycler.ComponentAdapter

import java.io.Serializable

class CommentRemovalAction
constructor(val kind: Int, val target: Any, val extra: Any) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> { /* reply to a comment */
                val comment = extra as Comment
                PostDetailFragment.apply {
                    (target as PostDetailFragment).replyToComment(comment)
                }
            }

            else -> { /* 1 — notify the adapter that the holder's item was removed */
                val holder = extra as ComponentViewHolder<*>
                ComponentAdapter.apply {
                    val self = target as ComponentAdapter<*>
                    // The holder's position is read when the action runs, so it reflects the
                    // adapter's state at that moment.
                    self.notifyItemRemoved(holder.adapterPosition)
                }
            }
        }
    }
}
