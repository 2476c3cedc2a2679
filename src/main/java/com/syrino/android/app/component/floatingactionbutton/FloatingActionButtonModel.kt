/*
 * Holds what FloatingActionButtonComponent reads: the icon drawable, which source supplies the
 * colors, and the Material size constant.
 */
package com.syrino.android.app.component.floatingactionbutton

import androidx.annotation.DrawableRes

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class FloatingActionButtonModel : BaseComponentModel<FloatingActionButtonModel>() {

    enum class ColorTheme {
        NETWORK,
        THEME
    }

    /**
     * Zero until set; the component passes it straight to setImageResource.
     */
    @DrawableRes
    var iconId: Int = 0

    var colorTheme: ColorTheme = ColorTheme.NETWORK

    /**
     * Sets the component size, must be an [FloatingActionButton]'s static size
     */
    var size: Int = FloatingActionButton.SIZE_AUTO
}
