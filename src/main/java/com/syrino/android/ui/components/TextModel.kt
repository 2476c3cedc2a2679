/*
 * Holds what a text component needs to draw: the string and whether it is HTML, style and colours,
 * link behaviour, a line limit, spinner settings, coach mark and autosize flags, and width values
 * for WidthAdjustableModel. Most setters return the model for chaining; setLinkColor,
 * setUseThemeForLinks and setAutosizeEnabled return Unit.
 */
package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.app.component.WidthAdjustableModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class TextModel : BaseComponentModel<TextModel>(), WidthAdjustableModel {
    /**
     * These internal fields can be written directly inside the module, which skips the setters
     * that keep text and isHtmlText in step.
     */
    internal var text = MNString.EMPTY
    internal var overrideTextColor: MNColor? = null
    internal var isHtmlText = false
    private var style = TextStyle.TEXT_STYLE_3_GREY_1_REGULAR
    internal var useThemeForLinks = true
    /**
     * The renamed JVM setter avoids a platform declaration clash with the setMaxLines function
     * below, which takes the same parameter but returns the model. Integer.MIN_VALUE means no
     * limit.
     */
    @set:JvmName("assignMaxLines")
    var maxLines = Integer.MIN_VALUE
    private var linkClickEnabled = true
    private var spinnerSize = 16
    private var spinnerColor = 1
    private var hasCoachMark = false
    private var isAutosizedEnabled = false
    private var linkColor = MNColor.EMPTY
    override var width: MNDimen = MNDimen.MATCH_PARENT
    override var minimumWidth = MNDimen.ZERO

    fun getLinkColor() = linkColor

    fun setLinkColor(color: MNColor) {
        linkColor = color
    }

    /**
     * JvmOverloads adds a Java overload taking only the style, with no override colour.
     */
    @JvmOverloads
    fun setStyle(
        style: TextStyle,
        overrideTextColor: MNColor? = null
    ) = apply {
        this.style = style
        this.overrideTextColor = overrideTextColor
    }

    /**
     * Picks between the original and the semantic style and text color
     * depending on the dark/light theme.
     */
    fun setStyle(
        originalStyle: TextStyle,
        overrideTextColor: MNColor? = null,
        semanticStyle: TextStyle,
        semanticTextColor: MNColor,
    ) = apply {
        // ifDarkLight picks each pair on its own; the null default for overrideTextColor sits
        // before required parameters, so it can only be left out by passing the later arguments by
        // name.
        this.style = ifDarkLight(originalStyle, semanticStyle)
        this.overrideTextColor = ifDarkLight(overrideTextColor, semanticTextColor)
    }

    /**
     * Every setText variant clears isHtmlText and every setTextAsHtml variant sets it, so the last
     * call decides how the text is read.
     */
    fun setText(text: String) = apply {
        this.text = MNString.fromString(text)
        isHtmlText = false
    }

    fun setText(@StringRes htmlTextRes: Int) = apply {
        this.text = MNString.fromStringRes(htmlTextRes)
        isHtmlText = false
    }

    fun setText(text: MNString) = apply {
        this.text = text
        isHtmlText = false
    }

    fun getText() = text

    fun getOverrideTextColor() = overrideTextColor

    fun setTextAsHtml(htmlText: String) = apply {
        this.text = MNString.fromString(htmlText)
        isHtmlText = true
    }

    fun setTextAsHtml(@StringRes htmlTextRes: Int) = apply {
        this.text = MNString.fromStringRes(htmlTextRes)
        isHtmlText = true
    }

    fun setTextAsHtml(htmlText: MNString) = apply {
        this.text = htmlText
        isHtmlText = true
    }

    fun isHtmlText() = isHtmlText

    fun getStyle() = style

    fun getUseThemeForLinks() = useThemeForLinks

    fun setUseThemeForLinks(enabled: Boolean) {
        this.useThemeForLinks = enabled
    }

    fun clearMaxLines() = apply {
        maxLines = Integer.MIN_VALUE
    }

    /**
     * Only positive values count as a limit, so setMaxLines(0) or a negative number behaves like
     * clearMaxLines.
     */
    fun hasMaxLines() = maxLines > 0

    fun setMaxLines(maxLines: Int) = apply {
        this.maxLines = maxLines
    }

    fun isHtmlLinkClickEnabled() = linkClickEnabled

    fun setHtmlLinkClickEnabled(enabled: Boolean) = apply {
        linkClickEnabled = enabled
    }

    fun getSpinnerSize() = spinnerSize

    fun setSpinnerSize(spinnerSize: Int) = apply {
        this.spinnerSize = spinnerSize
    }

    fun setSpinnerColor(color: Int) = apply {
        this.spinnerColor = color
    }

    fun getSpinnerColor() = spinnerColor

    fun setHasCoachMark(hasCoachMark: Boolean) = apply {
        this.hasCoachMark = hasCoachMark
    }

    fun hasCoachMark() = hasCoachMark

    fun hasText() = text.isNotBlank()

    fun setAutosizeEnabled(enabled : Boolean) {
        isAutosizedEnabled = enabled
    }
    fun isAutosizeEnabled() = isAutosizedEnabled
}
