/*
 * Holds the display state of one table-of-contents row, which a row component reads when it
 * renders. The status icon is one nullable drawable id, so whichever setStatusIcon method runs
 * last decides the icon. A tap on the expand icon goes to its own listener when the row can take
 * it, and otherwise counts as a normal row click.
 */
package com.syrino.android.features.course.components

import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class TableOfContentItemModel : BaseComponentModel<TableOfContentItemModel>()
{
    var showBottomFadeOut : Boolean = false
    var textMaxLines = 2
    var title: MNString = MNString.EMPTY
    var isCurrent = false
    var isCompleted = false
    var isLocked = false
    var isExpandIconFaded = false
    var expandItemClickListener: MNConsumer<TableOfContentItemModel>? = null
    var previewButton: BadgeModel? = null

    @DrawableRes
    var expandIconRes: Int? = null
    /**
     * Null means the row shows no status icon; clearStatusIcon and every setStatusIcon method
     * overwrite this one value.
     */
    @DrawableRes
    var statusIcon: Int? = null
    var thumbnail: String? = null
    var type = TableOfContentItemType.OVERVIEW
    var roundedBorders = TableOfContentItemRoundedBorders.BOTH

    fun clearStatusIcon() {
        this.statusIcon = null
    }

    fun setStatusIconComplete() {
        this.statusIcon = R.drawable.check_16
    }

    fun setStatusIconLesson() {
        this.statusIcon = R.drawable.text_rounded_16
    }

    fun setStatusIconLock() {
        this.statusIcon = R.drawable.lock_fill_16
    }

    fun setStatusIconQuiz() {
        this.statusIcon = R.drawable.milestone_16
    }

    fun setStatusIconVideo() {
        this.statusIcon = R.drawable.video_16
    }

    /**
     * The expand listener runs only if the row is enabled, has an expand icon and has a listener;
     * for example, an enabled row with expandIconRes null sends the ordinary click instead.
     */
    fun signalExpandItemClickListener() {
        // Copied to a local so the null check and the call see the same value; a mutable property
        // cannot be smart-cast.
        val listener = expandItemClickListener

        if (isEnabled && expandIconRes != null && listener != null) {
            MNCallback.safeInvoke(listener, this)
        }
        else {
            super.signalClick()
        }
    }

    companion object
}
