/*
 * Holds the text, text colour and optional icon for a gutter text item, set through chained
 * setters that each return the model. alignColors first lets the base class align its own colours,
 * then picks the text colour from the title colour style and theme. Dark and transparent styles
 * get the light colour, the two theme styles take colours from the theme, DEFAULT takes the
 * primary text colour, and every other style gets the dark colour. Enabled state only affects the
 * light and dark branches, where a disabled model gets a grey instead.
 */
package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleColorStyle.CUSTOM_DARK
import com.syrino.android.data.constants.TitleColorStyle.DEFAULT
import com.syrino.android.data.constants.TitleColorStyle.DEFAULT_DARK
import com.syrino.android.data.constants.TitleColorStyle.DEFAULT_DEBUG
import com.syrino.android.data.constants.TitleColorStyle.DEFAULT_TRANSPARENT
import com.syrino.android.data.constants.TitleColorStyle.THEME
import com.syrino.android.data.constants.TitleColorStyle.THEME_BUTTON
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

/**
 * Model to create a text section of a title gutter pair.
 */
class TextGutterModel : BaseGutterModel<TextGutterModel>()
{
    /**
     * Null means no icon, and TextGutterItem then hides its icon view.
     */
    @DrawableRes var iconImage : Int? = null
    var text = MNString.EMPTY
        /**
         * Text and colour can only be changed through the setters below or alignColors.
         */
        private set
    var textColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
        private set

    /**
     * Text made only of whitespace counts as no text, so the item does not write it to its view.
     */
    fun hasText() = text.isNotBlank()

    fun setDarkColor() = apply { textColor = ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder) }
    fun setLightColor() = apply { textColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder) }

    fun setText(title : MNString) = apply { this.text = title }
    fun setText(title : String) = apply { this.text = MNString.fromString(title) }
    fun setText(stringId : Int) = apply { this.text = MNString.fromStringRes(stringId) }

    override fun alignColors(colorStyle : TitleColorStyle, theme : ThemeData) = apply {
        // The base alignment runs first, so the text colour chosen below is the one that stays.
        super.alignColors(colorStyle, theme)
        when (colorStyle)
        {
            DEFAULT_DARK, CUSTOM_DARK, DEFAULT_TRANSPARENT, DEFAULT_DEBUG -> {
                // For example, DEFAULT_DARK with the model disabled gives grey_6 instead of the
                // light colour.
                if (this.isEnabled)
                    setLightColor()
                else
                    textColor = ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)
            }
            THEME -> textColor = theme.textOnHeaderColor
            THEME_BUTTON -> textColor = theme.textOnButtonColor
            DEFAULT -> textColor = MNColor.textPrimaryColor
            else -> {
                if (this.isEnabled)
                    setDarkColor()
                else
                    textColor = ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder)
            }
        }
    }
}
