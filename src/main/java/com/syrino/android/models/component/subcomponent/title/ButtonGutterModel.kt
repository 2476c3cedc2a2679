/*
 * Describes a title gutter button made of an optional icon and optional text, with icon size,
 * color, padding, alignment and a style value. Callers set it up through chained setters, and the
 * view reads the getters and the has-checks to decide what to show.
 */
package com.syrino.android.models.component.subcomponent.title

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.extensions.getStringTemplate
import com.syrino.android.models.utils.MNColor

class ButtonGutterModel : BaseGutterModel<ButtonGutterModel>()
{
    // region Icon
    var iconResId = 0
        private set

    var iconAlignment = 0

    var iconSize = 16
        private set

    private var iconColorValue: Int = MNColor.transparent
    val iconColor: Int get() = iconColorValue
    /**
     * Transparent doubles as the unset marker, so a color explicitly set to transparent reads as
     * having no icon color.
     */
    val hasIconColor: Boolean get() = iconColor != MNColor.transparent

    /**
     * Stores a dimension resource id, not a pixel size; it starts as the 5dp resource.
     */
    private var iconPaddingValue: Int = R.dimen.pixel_5dp
    val iconPadding: Int get() = iconPaddingValue
    // endregion

    // region Text
    private var textValue: String = ""
    val text: String get() = textValue
    // endregion

    private var styleValue: Int = 100
    val style get() = styleValue

    fun setIconAlignment(alignment: Int): ButtonGutterModel
    {
        iconAlignment = alignment
        return this
    }

    /**
     * Only positive ids count, so the default 0 means no icon.
     */
    fun hasIconRes() = iconResId > 0

    fun setIconRes(@DrawableRes iconId: Int): ButtonGutterModel
    {
        iconResId = iconId
        return this
    }

    fun setIconBackArrow(): ButtonGutterModel
    {
        iconResId = R.drawable.arrow_back_24
        return this
    }

    fun setIconColor(value: Int): ButtonGutterModel
    {
        iconColorValue = value
        return this
    }

    fun setIconPadding(value: Int): ButtonGutterModel
    {
        iconPaddingValue = value
        return this
    }

    /**
     * Text made only of whitespace counts as no text.
     */
    fun hasText() = text.isNotBlank()

    fun setText(title: String): ButtonGutterModel
    {
        textValue = title
        return this
    }

    fun setText(@StringRes stringId: Int): ButtonGutterModel
    {
        textValue = stringId.getStringTemplate()
        return this
    }

    fun setStyle(value: Int): ButtonGutterModel
    {
        styleValue = value
        return this
    }
}
