/*
 * Commits a comment draft through the post detail's commitDraft. Success goes to a
 * CommentCommittedConsumer built from the same fragment, position and onComplete.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.shared.data.DraftComment
import app.handlers3.ConsumerDispatcher

import java.io.Serializable

class CommitDraftAction(
    val fragment: PostDetailFragment,
    val draft: DraftComment,
    val position: Int,
    val onComplete: MNAction
) : MNAction, Serializable {

    /**
     * position is forwarded unchanged; -1 marks a new comment rather than an edit.
     */
    override fun runThrows() {
        fragment.postDetail.commitDraft(
            fragment,
            draft,
            CommentCommittedConsumer(fragment, position, onComplete),
            ConsumerDispatcher(3, fragment, onComplete)
        )
    }
}
