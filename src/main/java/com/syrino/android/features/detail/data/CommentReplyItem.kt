/*
 * Builds the reply composer's state from an optional target comment. The placeholder comment,
 * depth, id and hint text each depend on whether a target was given.
 */
package com.syrino.android.features.detail.data

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.CommentDepth
import com.syrino.android.extensions.iff
import com.syrino.android.features.content.shared.data.Comment

/**
 * Represents a reply to a [commentTarget].
 *
 * If no [commentTarget] exists, this [CommentReplyItem] refers to a reply to the Post.
 */
@StabilityInferred(parameters = 0)
class CommentReplyItem(private val commentTarget : Comment? = null) : BaseDetailItem {

    /**
     * Falls back to Comment.empty() so callers never get null; use hasTargetComment to tell a real
     * target from the placeholder.
     */
    val targetComment        : Comment get() = commentTarget ?: Comment.empty()
    val hasTargetComment     : Boolean get() = commentTarget != null
    val depth                : Int get() = hasTargetComment.iff(1,0)
    /**
     * Yields -1 when there is no target, so -1 marks a reply to the post.
     */
    val targetCommentId      : Long get() = commentTarget?.id ?: -1
    fun buildText() : MNString {
        // With a target, the hint fills reply_to_template with its creator's first name; otherwise
        // the generic comment hint is returned.
        commentTarget?.let {
            return MNString.fromStringRes(R.string.reply_to_template, it.creator.firstName)
        }
        return MNString.fromStringRes(R.string.comment_hint_ellipsis)
    }

    override fun toString() : String {
        return "CommentReplyItem { " +
                "targetComment: ${targetComment}, " +
                "depth: ${CommentDepth.toDebugString(depth)} " +
                "}"
    }
}
