/*
 * Models a text label in a title gutter whose text color alignColors picks from a color style and
 * the theme. An icon image field sits alongside the text.
 */
package com.syrino.android.models.component.subcomponent.title

import androidx.annotation.StringRes
import com.syrino.android.extensions.getStringTemplate
import com.syrino.android.models.json.data.ThemeData
import com.syrino.android.models.utils.MNColor

class TextGutterModel : BaseGutterModel<TextGutterModel>()
{
    // region Icon
    var iconImage: Int? = null
    // endregion

    // region Text
    private var textValue: String = ""
    val text: String get() = textValue

    var textColor: Int = MNColor.white
        private set
    // endregion

    override fun alignColors(colorStyle: Int, theme: ThemeData): TextGutterModel
    {
        super.alignColors(colorStyle, theme)
        // Uses the same style cases as IconGutterModel but only sets textColor. Styles 1, 2, 3 and
        // 201 give white, or grey_6 when disabled. Styles 100 and 101 use the theme's header or
        // button text color. Any other style gives grey_1, or grey_5 when disabled.
        when (colorStyle)
        {
            1, 2, 3, 201 ->
            {
                if (isEnabled) setLightColor()
                else textColor = MNColor.grey_6
            }
            100 ->
            {
                textColor = theme.textOnHeaderColor
            }
            101 ->
            {
                textColor = theme.textOnButtonColor
            }
            else ->
            {
                if (isEnabled) setDarkColor()
                else textColor = MNColor.grey_5
            }
        }
        return this
    }

    /**
     * Text made only of whitespace counts as empty.
     */
    fun hasText() = text.isNotBlank()

    fun setText(title: String): TextGutterModel
    {
        textValue = title
        return this
    }

    fun setText(@StringRes stringId: Int): TextGutterModel
    {
        // The string is resolved once here through getStringTemplate and then stored as plain
        // text.
        textValue = stringId.getStringTemplate()
        return this
    }

    fun setLightColor(): TextGutterModel
    {
        textColor = MNColor.white
        return this
    }

    fun setDarkColor(): TextGutterModel
    {
        textColor = MNColor.grey_1
        return this
    }
}
