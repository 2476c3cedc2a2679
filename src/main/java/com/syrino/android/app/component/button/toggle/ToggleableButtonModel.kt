/*
 * Holds a toggle button's drawable ids and on/off state, and passes each flip made by signalToggle
 * to an optional handler.
 */
package com.syrino.android.app.component.button.toggle

import androidx.annotation.DrawableRes

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel

class ToggleableButtonModel : ButtonModel()
{
    @DrawableRes
    var toggleOnResId          : Int = 0
    @DrawableRes
    var toggleOffResId         : Int = 0
    @DrawableRes
    var toggleDisabledResId    : Int = 0
    var isToggleOn             : Boolean = true

    private var toggleHandler: MNConsumer<Boolean>? = null

    /**
     * Zero means no resource. Icons need both the on and the off id to be nonzero.
     */
    val hasToggleDisabledResId: Boolean get() = toggleDisabledResId != 0
    val hasToggleIcons        : Boolean get() = toggleOnResId != 0 && toggleOffResId != 0

    fun setOnToggleHandler(handler: MNConsumer<Boolean>?)
    {
        toggleHandler = handler
    }

    fun signalToggle()
    {
        // The state flips first, so the handler receives the new value, and the model is marked
        // dirty only after the handler has run.
        isToggleOn = isToggleOn.not()
        MNCallback.safeInvoke(toggleHandler, isToggleOn)
        markDirty()
    }
}
