package com.syrino.android.features.detail.data

/**
 * Pager row that loads more comments of a thread ([parentId], -1 for root comments).
 * [direction] 0 pages to earlier comments, 1 to later ones; [count] is how many remain.
 */
class CommentPagerItem(val parentId: Long, val depth: Int, val direction: Int, var count: Int) : BaseDetailItem {

    val hasParent: Boolean get() = parentId != -1L

    override fun toString(): String {
        return "CommentPagerItem { parentId: $parentId, depth: $depth, direction: $direction, count: $count }"
    }
}
