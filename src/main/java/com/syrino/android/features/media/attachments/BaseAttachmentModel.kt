/*
 * Holds display state shared by attachment component models: the attachment, placeholder drawable,
 * size, rounded corners, removal callback and upload progress. Writing uploadProgress clamps the
 * value and signals CURRENT_PROGRESS_PROPERTY through markPropertyChanged, so observers can react
 * to each update. Editing is allowed only while DraftRepository returns an entry for
 * draftRepositoryKey.
 */
package com.syrino.android.features.media.attachments

import androidx.annotation.DrawableRes
import androidx.annotation.IntDef

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.ui.components.todo_base.BaseComponentModel

abstract class BaseAttachmentModel<T> : BaseComponentModel<T>()
{
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(Size.REGULAR, Size.SMALL)
    annotation class Size
    {
        companion object
        {
            const val REGULAR = 0
            const val SMALL = 1
        }
    }

    companion object
    {
        const val CURRENT_PROGRESS_PROPERTY = "current_progress"
        const val PROGRESS_COMPLETE = 100
        const val PROGRESS_STARTING = 0
        const val PROGRESS_NONE = 0
    }

    open var attachment: BaseAttachment = EmptyAttachment()
    @DrawableRes var preloadPlaceholderDrawableRes = R.drawable.grey_7_rectangle

    var draftRepositoryKey : String = String.empty()
    val allowEdit get() = DraftRepository.get(draftRepositoryKey).isNotNull()

    @Size var size: Int = Size.REGULAR
    val isSmall: Boolean get() = size == Size.SMALL

    // -1 means no upload progress is being tracked
    var uploadProgress: Int = -1
        set(value)
        {
            // Out-of-range values are clamped, so 150 is stored as 100 and -5 as -1. The change is
            // announced even when the stored value stays the same.
            field = value.coerceIn(-1, PROGRESS_COMPLETE)
            markPropertyChanged(CURRENT_PROGRESS_PROPERTY)
        }
    /**
     * True only for 0 through 99, so both a finished upload (100) and an untracked one (-1) count
     * as having no progress.
     */
    val hasUploadProgress get() = uploadProgress in PROGRESS_STARTING .. PROGRESS_COMPLETE - 1
    fun clearProgress() {uploadProgress = -1}

    var hasRoundedCorners: Boolean = false
    var onRemoveAttachment: MNAction? = null
}
