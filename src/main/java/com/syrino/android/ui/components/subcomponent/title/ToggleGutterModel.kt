/*
 * Keeps the state, drawables, sizing and background settings for a two-state gutter toggle, plus
 * an optional handler. signalToggle flips the state, passes the new value to the handler and then
 * marks the model dirty.
 */
package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.IconSize

/**
 * Model to create a toggle section of a title gutter pair.
 */
class ToggleGutterModel : BaseGutterModel<ToggleGutterModel>()
{
    private var onToggleHandler : MNConsumer<Boolean>? = null
    @DrawableRes var toggleOnResId = 0
    @DrawableRes var toggleOffResId = 0
    @DrawableRes var backgroundResId = 0
    var size = IconSize.SIZE_16
    var backgroundColor = MNColor.black_alpha0
    @DimenRes var padding = R.dimen.pixel_0dp
    /**
     * A background resource id of 0 means no background.
     */
    val hasBackground
        get() = backgroundResId != 0
    /**
     * Starts on, so the first render shows toggleOnResId.
     */
    var isToggleOn = true

    fun setOnToggleHandler(handler : MNConsumer<Boolean>?) = apply { onToggleHandler = handler }

    fun signalToggle()
    {
        isToggleOn = !isToggleOn
        // The handler gets the state after the flip: if the toggle was on, false is passed.
        MNCallback.safeInvoke(onToggleHandler, isToggleOn)
        markDirty()
    }
}
