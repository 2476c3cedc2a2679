/*
 * Holds the count, depth, direction and style for a pager row. The properties can be written only
 * through setters that return this, so calls can be chained.
 */
package com.syrino.android.features.detail.comments.components

import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class CommentPagerModel : BaseComponentModel<CommentPagerModel>() {
    var count = 0
        private set
    var depth = 0
        private set
    /**
     * Defaults to 1, which the component shows with the "more" strings.
     */
    var direction = 1
        private set
    var style = 0
        private set

    /**
     * Computed again on every read from count through StringUtil.minifyNumber.
     */
    val friendlyCount : String
        get() {
            return StringUtil.minifyNumber(count)
        }

    fun setCount(value: Int) : CommentPagerModel {
        this.count = value
        return this
    }

    fun setDepth(value: Int) : CommentPagerModel {
        this.depth = value
        return this
    }

    fun setDirection(value: Int) : CommentPagerModel {
        this.direction = value
        return this
    }

    fun setStyle(value: Int) : CommentPagerModel {
        this.style = value
        return this
    }
}
