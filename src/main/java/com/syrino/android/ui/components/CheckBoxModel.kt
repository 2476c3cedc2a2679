/*
 * Holds the settings and state of a checkbox or radio button that a view component reads when
 * drawing it. Each setter stores one value and returns the same model, so calls can be chained.
 * Most properties have private or internal setters, so outside code changes them only through
 * these methods. The chosen style picks a pair of unselected and selected icons from ICON_MAP, and
 * the text setters keep the text, its HTML flag and the link-theming flag consistent with each
 * other. A user tap goes through signalCheckChanged, which consults the check-change listener
 * before flipping isChecked and calling markDirty.
 */
package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.IconSize
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class CheckBoxModel: BaseComponentModel<CheckBoxModel>()
{
    companion object
    {
        private val DEFAULT_COLOR_RES = ifDarkLight(R.color.grey_5, R.color.semantic_placeholder)

        // Unselected and selected icons, indexed by style
        @JvmField
        val ICON_MAP = arrayOf(
            intArrayOf(R.drawable.checkbox_unselected_24, R.drawable.checkbox_selected_24),
            intArrayOf(R.drawable.radio_unselected_24, R.drawable.radio_selected_24)
        )
    }

    @IntDef(Style.CHECK, Style.RADIO)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Style
    {
        companion object
        {
            const val CHECK = 0
            const val RADIO = 1
        }
    }

    @IntDef(
        ColorStyle.ONBOARDING,
        ColorStyle.NETWORK,
        ColorStyle.INTERMEDIATE,
        ColorStyle.SPACE,
        ColorStyle.GREY_5,
        ColorStyle.COLOR_5,
        ColorStyle.PRIMARY_BRAND_COLOR,
        ColorStyle.QUIZ
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class ColorStyle
    {
        companion object
        {
            const val ONBOARDING = 0
            const val NETWORK = 1
            const val INTERMEDIATE = 2
            const val SPACE = 3
            const val GREY_5 = 4
            const val COLOR_5 = 5
            const val PRIMARY_BRAND_COLOR = 6
            const val QUIZ = 7
        }
    }

    @IntDef(TextColorStyle.MATCH_CHECKBOX, TextColorStyle.GREY_1, TextColorStyle.PRIMARY_TEXT)
    @Retention(AnnotationRetention.SOURCE)
    annotation class TextColorStyle
    {
        companion object
        {
            const val MATCH_CHECKBOX = 0
            @Deprecated("Use PRIMARY_TEXT instead. NOTE: Use PRIMARY_TEXT safely with dark/light mode check until it's fully implemented.")
            const val GREY_1 = 4
            const val PRIMARY_TEXT = 5
        }
    }

    @Style
    var style = Style.CHECK
        private set
    @ColorStyle
    var colorStyle = ColorStyle.NETWORK
        internal set
    @TextColorStyle
    var textColorStyle = TextColorStyle.MATCH_CHECKBOX
        internal set
    var description: MNString = MNString.EMPTY
        internal set
    var isChecked = false
        private set
    internal var onCheckChangedListener: MNResponder<Boolean, CheckBoxModel>? = null

    var text: MNString = MNString.EMPTY
        internal set
    /**
     * True only after a setTextAsHtml call; every plain setText overload resets it to false.
     */
    var isHtmlText = false
        private set
    @StyleRes
    var textStyle = R.style.TextStyle3_Grey4_Medium
        private set
    var textStyleDisabled = false
        private set
    /**
     * Every plain setText overload sets this to true, while setTextAsHtml uses the caller's
     * choice, so the last text setter called decides it.
     */
    private var useThemeForLinks = false
    private var supportHyperlinks = false

    @DrawableRes
    var tooltip = 0
        internal set
    var tooltipColor: MNColor = ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)
        internal set
    private var tooltipClickListener: MNConsumer<CheckBoxModel>? = null
    var tooltipSize = IconSize.SIZE_16
        internal set

    /**
     * Builds a fresh two-element copy of the style's row on each read, so callers can't change
     * ICON_MAP through it; for Style.RADIO it gives the radio unselected and selected drawables,
     * in that order.
     */
    val iconMap: IntArray get() = intArrayOf(ICON_MAP[style][0], ICON_MAP[style][1])

    fun hasDescription() = description.isNotBlank()
    fun hasText() = text.isNotBlank()
    fun hasTooltip() = tooltip != 0

    fun useThemeForLinks() = useThemeForLinks
    fun supportsHyperlinks() = supportHyperlinks

    fun setChecked() = toggleChecked(true)

    fun setUnchecked() = toggleChecked(false)

    fun setStyle(@Style style: Int): CheckBoxModel
    {
        this.style = style
        return this
    }

    fun setColorStyle(@ColorStyle colorStyle: Int): CheckBoxModel
    {
        this.colorStyle = colorStyle
        return this
    }

    fun setDescription(text: String): CheckBoxModel
    {
        this.description = MNString.fromString(text)
        return this
    }

    fun setDescription(@StringRes stringId: Int): CheckBoxModel
    {
        this.description = MNString.fromStringRes(stringId)
        return this
    }

    /**
     * Click handler that is also given the box's checked state at the time of the click.
     */
    fun setOnClickHandler(handler: (CheckBoxModel, Boolean) -> Unit): CheckBoxModel =
        setOnClickHandler(MNConsumer<CheckBoxModel> { model -> handler(model, model.isChecked) })

    fun setOnCheckChangedListener(listener: MNResponder<Boolean, CheckBoxModel>?): CheckBoxModel
    {
        this.onCheckChangedListener = listener
        return this
    }

    /**
     * Plain text clears the HTML flag and turns link theming back on, overriding an earlier
     * setTextAsHtml call.
     */
    fun setText(text: MNString): CheckBoxModel
    {
        this.text = text
        this.isHtmlText = false
        this.useThemeForLinks = true
        return this
    }

    fun setTextAsHtml(htmlText: String, useThemeForLinks: Boolean): CheckBoxModel
    {
        return setTextAsHtml(MNString.fromString(htmlText), useThemeForLinks)
    }

    fun setTextAsHtml(htmlText: MNString, useThemeForLinks: Boolean): CheckBoxModel
    {
        this.text = htmlText
        this.isHtmlText = true
        this.useThemeForLinks = useThemeForLinks
        return this
    }

    fun setText(text: String): CheckBoxModel
    {
        this.text = MNString.fromString(text)
        this.isHtmlText = false
        this.useThemeForLinks = true
        return this
    }

    fun setText(@StringRes stringId: Int): CheckBoxModel
    {
        this.text = MNString.fromStringRes(stringId)
        this.isHtmlText = false
        this.useThemeForLinks = true
        return this
    }

    fun setTextStyle(@StyleRes textStyle: Int): CheckBoxModel
    {
        this.textStyle = textStyle
        return this
    }

    fun setTextStyleDisabled(disabled: Boolean): CheckBoxModel
    {
        this.textStyleDisabled = disabled
        return this
    }

    fun setTextColorStyle(@TextColorStyle colorStyle: Int): CheckBoxModel
    {
        textColorStyle = colorStyle
        return this
    }

    fun setSupportHyperlinks(supported: Boolean): CheckBoxModel
    {
        this.supportHyperlinks = supported
        return this
    }

    /**
     * Despite its name, this assigns the given state rather than flipping it, and it neither
     * consults the listener nor calls markDirty.
     */
    fun toggleChecked(checked: Boolean): CheckBoxModel
    {
        this.isChecked = checked
        return this
    }

    fun setTooltip(@DrawableRes tooltipResId: Int): CheckBoxModel
    {
        tooltip = tooltipResId
        return this
    }

    fun setTooltipClickListener(listener: MNConsumer<CheckBoxModel>?): CheckBoxModel
    {
        this.tooltipClickListener = listener
        return this
    }

    fun setTooltipColor(color: MNColor): CheckBoxModel
    {
        this.tooltipColor = color
        return this
    }

    fun setTooltipSize(size: Int): CheckBoxModel
    {
        this.tooltipSize = size
        return this
    }

    /**
     * MNCallback.safeInvoke receives the listener, this model and true. When the call returns
     * true, the state flips (for example, unchecked becomes checked) and markDirty follows; when
     * it returns false, neither step runs.
     */
    fun signalCheckChanged()
    {
        // The listener may veto the change by returning false
        if (MNCallback.safeInvoke(onCheckChangedListener, this, true))
        {
            toggleChecked(!isChecked)
            markDirty()
        }
    }

    /**
     * Forwards the tap to tooltipClickListener through MNCallback.safeInvoke; nothing on the model
     * changes.
     */
    fun signalTooltipClick()
    {
        MNCallback.safeInvoke(tooltipClickListener, this)
    }
}
