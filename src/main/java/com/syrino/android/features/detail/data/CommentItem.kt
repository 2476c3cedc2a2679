/*
 * Wraps a reassignable Comment so it can be shown as a detail list item.
 */
package com.syrino.android.features.detail.data

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.features.content.shared.data.Comment

@StabilityInferred(parameters = 0)
class CommentItem(var comment : Comment) : BaseDetailItem {

    /**
     * Read on every access, so replacing comment also changes the id.
     */
    val id : Long get() = comment.id

    override fun toString() : String {
        return "CommentItem { $comment }"
    }
}
