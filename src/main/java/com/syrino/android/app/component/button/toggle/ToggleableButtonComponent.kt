package com.syrino.android.app.component.button.toggle

import android.view.View

import com.syrino.android.app.component.button.ButtonComponent

/**
 * Button that flips its model's toggle state on every click and shows the on, off or disabled icon
 * to match.
 */
class ToggleableButtonComponent(override val model: ToggleableButtonModel) : ButtonComponent(model)
{
    override fun onInitializeLayout(view: View)
    {
        super.onInitializeLayout(view)
        // The click only changes the model; the icon is redrawn later in onPopulateView once
        // markDirty is processed.
        b.button.setOnClickListener { model.signalToggle() }
    }

    override fun onPopulateView()
    {
        val button = b.button

        when(model.hasToggleIcons) {
            true  -> {
                // The disabled icon wins over the on/off state, but only if one is set; otherwise
                // a disabled button still shows its on/off icon.
                val iconResId = when {
                    !model.isEnabled && model.hasToggleDisabledResId -> model.toggleDisabledResId
                    model.isToggleOn                                 -> model.toggleOnResId
                    else                                             -> model.toggleOffResId
                }
                button.setIcon(
                    iconResId,
                    model.componentStyle.computeIconColor(themeContext),
                    model.iconAlignment,
                    model.componentStyle.iconTextPadding
                )
            }
            else -> {
                // Without both toggle icons the button shows no icon at all, so a stale icon from
                // an earlier populate is removed.
                button.clearIcon()
            }
        }

        when(model.isHtmlText) {
            true  -> button.setHtmlText(model.buttonText)
            else  -> button.setText(model.buttonText)
        }
    }
}
