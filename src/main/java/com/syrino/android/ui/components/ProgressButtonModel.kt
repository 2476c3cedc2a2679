/*
 * Holds the display state for a progress button: title, subtitle, image URL, right icon, progress
 * and the title, message and handler for resetting progress. Each setter stores one value and
 * returns the same model, so calls can be chained. The getters and has-checks are what a rendering
 * component reads to decide which parts to show. Title and subtitle each accept an MNString, a
 * plain String or a string resource id, and each form is converted to an MNString. The right icon
 * is kept as a drawable resource id, where 0 means there is no icon.
 */
package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ProgressButtonModel : BaseComponentModel<ProgressButtonModel>() {

    internal var title: MNString = MNString.EMPTY
    internal var subTitle: MNString = MNString.EMPTY
    internal var imageUrl: String = ""
    /**
     * Drawable resource id, where 0 means no icon; hasRightIcon and clearRightIcon both depend on
     * this.
     */
    internal var rightIconResId = 0
    /**
     * Stored exactly as passed to setProgress, with no clamping, so values such as 150 or -5 are
     * kept as they are.
     */
    internal var progress: Int = 0
    internal var shouldShowProgressBar: Boolean = false
    internal var hasVideoIcon: Boolean = false
    internal var resetProgressOn: Boolean = false
    /**
     * Stays null until setOnResetProgressHandler is called, and the getter returns that null.
     */
    internal var onResetProgressHandler: MNAction? = null
    internal var resetProgressDialogTitle: MNString = MNString.EMPTY
    internal var resetProgressDialogMessage: MNString = MNString.EMPTY

    fun clearRightIcon(){
        this.rightIconResId = 0
    }

    fun getHasVideoIcon(): Boolean = hasVideoIcon

    fun getImageUrl(): String = imageUrl

    fun getOnResetProgressHandler(): MNAction? = onResetProgressHandler

    fun getProgress(): Int = progress

    fun getResetProgressDialogMessage(): MNString = resetProgressDialogMessage

    fun getResetProgressDialogTitle(): MNString = resetProgressDialogTitle

    fun getRightIconResId(): Int = rightIconResId

    fun getShouldShowProgressBar(): Boolean = shouldShowProgressBar

    fun getSubTitle(): MNString = subTitle

    fun getTitle(): MNString = title

    /**
     * isBlank treats a URL made only of whitespace as missing, so " " counts as no image, just
     * like "".
     */
    fun hasImage() = !imageUrl.isBlank()

    /**
     * Both conditions must hold. Progress 40 with the flag off gives false, and the flag on with
     * progress 0 gives false. A negative progress also gives false.
     */
    fun hasProgress(): Boolean = progress > 0 && shouldShowProgressBar

    fun hasRightIcon() = rightIconResId != 0

    fun hasSubTitle() = subTitle.isNotBlank()

    fun hasTitle() = title.isNotBlank()

    fun isResetProgressOn(): Boolean = resetProgressOn

    fun setHasVideoIcon(visible: Boolean): ProgressButtonModel {
        this.hasVideoIcon = visible
        return this
    }

    fun setImageUrl(imageUrl: String): ProgressButtonModel {
        this.imageUrl = imageUrl
        return this
    }

    fun setOnResetProgressHandler(handler: MNAction): ProgressButtonModel {
        this.onResetProgressHandler = handler
        return this
    }

    fun setProgress(percent: Int): ProgressButtonModel {
        this.progress = percent
        return this
    }

    fun setResetProgressDialogMessage(message: MNString): ProgressButtonModel {
        this.resetProgressDialogMessage = message
        return this
    }

    fun setResetProgressDialogTitle(title: MNString): ProgressButtonModel {
        this.resetProgressDialogTitle = title
        return this
    }

    fun setResetProgressOn(isResetProgressOn: Boolean): ProgressButtonModel {
        this.resetProgressOn = isResetProgressOn
        return this
    }

    /**
     * One field holds the right icon, so setting the arrow replaces any lock icon set earlier, and
     * the reverse is also true.
     */
    fun setRightIconArrow(): ProgressButtonModel {
        rightIconResId = R.drawable.chevron_forward_16
        return this
    }

    fun setRightIconLock(): ProgressButtonModel {
        rightIconResId = R.drawable.lock_fill_16
        return this
    }

    fun setShouldShowProgressBar(shouldShowProgressBar: Boolean): ProgressButtonModel {
        this.shouldShowProgressBar = shouldShowProgressBar
        return this
    }

    fun setSubTitle(string: MNString): ProgressButtonModel {
        this.subTitle = string
        return this
    }

    fun setTitle(string: MNString): ProgressButtonModel {
        this.title = string
        return this
    }

    /**
     * Wraps the text with MNString.fromString. Whichever title or subtitle setter runs last wins,
     * whatever form of argument it takes.
     */
    fun setSubTitle(string: String): ProgressButtonModel {
        this.subTitle = MNString.fromString(string)
        return this
    }

    fun setTitle(string: String): ProgressButtonModel {
        this.title = MNString.fromString(string)
        return this
    }

    /**
     * Stores the resource id wrapped in an MNString with fromStringRes, not as resolved text.
     */
    fun setSubTitle(@StringRes stringId: Int): ProgressButtonModel {
        this.subTitle = MNString.fromStringRes(stringId)
        return this
    }

    fun setTitle(@StringRes stringId: Int): ProgressButtonModel {
        this.title = MNString.fromStringRes(stringId)
        return this
    }
}
