/*
 * Holds an on/off toggle in a title gutter with its on and off drawables, background and padding,
 * and tells a registered handler each time it flips.
 */
package com.syrino.android.models.component.subcomponent.title

import com.syrino.android.R
import com.syrino.android.models.utils.MNColor
import com.syrino.android.presenters.callbacks.MNCallback
import com.syrino.android.presenters.callbacks.MNConsumer

class ToggleGutterModel : BaseGutterModel<ToggleGutterModel>()
{
    var backgroundResId: Int = 0
    private var toggleHandler: MNConsumer<Boolean>? = null
    var toggleOnResId: Int = 0
    var toggleOffResId: Int = 0
    var size: Int = 16
    var backgroundColor = MNColor.transparent
    var padding = R.dimen.pixel_0dp
    var isToggleOn = true

    val hasBackground get() = backgroundResId != 0

    fun signalToggle()
    {
        // The state flips before the handler runs, so the handler gets the new state. Starting
        // from true, the first call reports false. markDirty runs last.
        isToggleOn = !isToggleOn
        MNCallback.safeInvoke(toggleHandler, isToggleOn)
        markDirty()
    }

    fun setOnToggleHandler(handler: MNConsumer<Boolean>?): ToggleGutterModel
    {
        toggleHandler = handler
        return this
    }
}
