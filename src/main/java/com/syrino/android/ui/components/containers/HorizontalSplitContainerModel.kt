/*
 * Holds the settings that HorizontalSplitContainerComponent reads while rendering and populating.
 * These are the slot padding and divider margin as dimension resources, a height given as a
 * dimension or a LayoutParams constant, one column width code, a Style constant, a background
 * color and an optional right-column color. Public properties wrap private backing fields with
 * defaults, and the setter methods return the model so calls can be chained.
 */
package com.syrino.android.ui.components.containers

import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.ColumnWidth
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.INVALID_COLOR
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isValidColor
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class HorizontalSplitContainerModel : BaseComponentModel<HorizontalSplitContainerModel>()
{
    var internalPaddingRes: Int
        @DimenRes get() = _internalPaddingRes
        set(value) { _internalPaddingRes = value }

    var showDivider: Boolean
        get() = _showDivider
        set(value) { _showDivider = value }
    var dividerVerticalMarginRes: Int
        @DimenRes get() = _dividerVerticalMarginRes
        set(value) { _dividerVerticalMarginRes = value }

    @ColumnWidth
    val weight: Int get() = _weight
    var height: Int
        @Dimension get() = _height
        set(value) { _height = value }
    @Style
    val style: Int get() = _style
    /**
     * The background counts as set only when the MNColor is not empty. The default MNColor.EMPTY
     * therefore makes the component clear the background in BOX style.
     */
    fun hasBackgroundColor() : Boolean = _backgroundColor.isNotEmpty()
    var backgroundColor: MNColor
        get() = _backgroundColor
        set(value) { _backgroundColor = value }

    var customRightComponentBgColor : Int
        @ColorInt get() = _customRightComponentBgColor
        set(value) { _customRightComponentBgColor = value }
    /**
     * Valid unless it equals INVALID_COLOR, which is both the default and what
     * clearCustomRightComponentBgColor restores.
     */
    fun hasCustomRightComponentBgColor()
        : Boolean = _customRightComponentBgColor.isValidColor()

    @DimenRes
    private var _internalPaddingRes: Int = R.dimen.pixel_0dp
    /**
     * Changed only through setColumnWidth. The component's setLeftComponentOnly and
     * setCenterComponentOnly call that method too.
     */
    private var _weight = 0
    private var _style : Int = Style.BOX
    private var _backgroundColor : MNColor = MNColor.EMPTY
    @Dimension
    private var _height = ViewGroup.LayoutParams.WRAP_CONTENT
    private var _showDivider = false
    @DimenRes
    private var _dividerVerticalMarginRes: Int = R.dimen.pixel_8dp
    @ColorInt
    private var _customRightComponentBgColor = INVALID_COLOR

    /**
     * Source-only markers for the style int. The component treats any value other than CARD and
     * CARD_TOP_ONLY like BOX.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Style {
        companion object {
            const val BOX = 0
            const val CARD = 1
            const val CARD_TOP_ONLY = 2
        }
    }

    /**
     * Takes the theme's buttonColor as the container background.
     */
    fun setBackgroundFromTheme(theme: ThemeData): HorizontalSplitContainerModel {
        this._backgroundColor = theme.buttonColor
        return this
    }

    fun setStyle(@Style style : Int) : HorizontalSplitContainerModel
    {
        this._style = style
        return this
    }

    fun setBackgroundGrey8() : HorizontalSplitContainerModel
    {
        // ifDarkLight chooses between the two colors according to the current dark or light mode.
        _backgroundColor = ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder)
        return this
    }

    fun clearCustomRightComponentBgColor(): HorizontalSplitContainerModel
    {
        _customRightComponentBgColor = INVALID_COLOR
        return this
    }

    fun setColumnWidth(@ColumnWidth weight: Int): HorizontalSplitContainerModel
    {
        this._weight = weight
        return this
    }
}
