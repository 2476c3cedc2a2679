/*
 * Holds the settings for a title-bar button slot: a style, an optional icon with its colour and
 * padding, an alignment value and a text label. Each setter returns the same instance, so calls
 * can be chained in one expression. The has-checks let a view decide which parts to show without
 * testing the raw values itself.
 */
package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ButtonStyle

class ButtonGutterModel : BaseGutterModel<ButtonGutterModel>() {
    var style = ButtonStyle.FILL_NETWORK
        private set

    @DrawableRes
    var iconResId: Int = 0
        private set

    /**
     * hasIconColor tests isNotEmpty on this value, so a view can tell whether a tint was given.
     */
    var iconColor: MNColor = MNColor.black_alpha0
        private set

    @DimenRes
    var iconPadding = R.dimen.pixel_5dp
        private set

    var iconAlignment = 0

    var text: MNString = MNString.EMPTY
        private set

    fun setIconBackArrow(): ButtonGutterModel {
        iconResId = R.drawable.arrow_back_24
        return this
    }

    fun setIconColor(color: MNColor): ButtonGutterModel {
        iconColor = color
        return this
    }

    fun setIconPadding(@DimenRes value: Int): ButtonGutterModel {
        iconPadding = value
        return this
    }

    fun setIconRes(@DrawableRes iconId: Int): ButtonGutterModel {
        iconResId = iconId
        return this
    }

    fun setStyle(value: Int): ButtonGutterModel {
        style = value
        return this
    }

    fun setText(title: MNString): ButtonGutterModel {
        text = title
        return this
    }

    fun setIconAlignment2(alignment: Int): ButtonGutterModel {
        this.iconAlignment = alignment
        return this
    }

    /**
     * This overload and the one for a string resource id wrap their input in MNString, so text
     * holds an MNString whichever setter is used.
     */
    fun setText(title: String): ButtonGutterModel {
        text = MNString.fromString(title)
        return this
    }

    fun setText(stringId: Int): ButtonGutterModel {
        text = MNString.fromStringRes(stringId)
        return this
    }

    val hasIconColor: Boolean
        get() = iconColor.isNotEmpty()

    fun hasIconRes(): Boolean {
        return iconResId > 0
    }

    fun hasText(): Boolean {
        // The check goes through MNString.isNotBlank, so a label that is empty or only whitespace
        // counts as having no text.
        return text.isNotBlank()
    }
}
