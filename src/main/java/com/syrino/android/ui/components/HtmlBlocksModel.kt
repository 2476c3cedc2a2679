/*
 * Holds the input for HtmlBlocksComponent: the HTML string, an optional height resource at which
 * content is cut off, and the label of the see-more button. Each setter returns the model so calls
 * can be chained. Truncation is on only once a height resource is set, and the button is shown
 * only when its label isn't blank.
 */
package com.syrino.android.ui.components

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.isNotNull
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class HtmlBlocksModel : BaseComponentModel<HtmlBlocksModel>() {

//region PROPERTIES
    var htmlContent: String = ""
        private set

    @DimenRes
    var truncationHeightRes: Int? = null
        private set

    /**
     * Left empty, the see-more button stays hidden even when content is truncated.
     */
    var seeMoreText : MNString = MNString.EMPTY
        private set

//endregion PROPERTIES
//region HELPER METHODS

    fun hasHtmlContent(): Boolean {
        // Whitespace-only HTML counts as no content, so the component shows no blocks.
        return htmlContent.isNotBlank()
    }

    fun hasTruncationHeight(): Boolean {
        return truncationHeightRes.isNotNull()
    }

    fun hasSeeMoreText(): Boolean {
        return seeMoreText.isNotBlank()
    }

//endregion HELPER METHODS
//region CHAINING
    fun setHtmlContent(html: String): HtmlBlocksModel {
        this.htmlContent = html
        return this
    }

    /**
     * Uses a 400dp limit.
     */
    fun setDefaultTruncationHeight(): HtmlBlocksModel {
        return setTruncationHeightRes(R.dimen.pixel_400dp)
    }

    fun setTruncationHeightRes(@DimenRes dimenRes: Int): HtmlBlocksModel {
        truncationHeightRes = dimenRes
        return this
    }

    fun setDefaultSeeMoreText(): HtmlBlocksModel {
        return setSeeMoreText(R.string.see_more_arrow)
    }

    fun setSeeMoreText(@StringRes resId: Int): HtmlBlocksModel {
        seeMoreText = MNString.fromStringRes(resId)
        return this
    }

    /**
     * Sets the label from literal text instead of a string resource.
     */
    fun setSeeMoreText(text: String): HtmlBlocksModel {
        seeMoreText = MNString.fromString(text)
        return this
    }
//endregion CHAINING
}
