/*
 * Shows a ButtonComponent whose click flips its ToggleableButtonModel and whose icon follows the
 * toggle state. A click calls signalToggle, which flips isToggleOn, calls the handler and marks
 * the model dirty. onPopulateView then picks the on, off or disabled icon and sets the text, as
 * HTML when the model asks for it.
 */
package com.syrino.android.app.component.button.toggle

import android.view.View

import com.syrino.android.app.component.button.ButtonComponent

class ToggleableButtonComponent(val toggleModel: ToggleableButtonModel) : ButtonComponent(toggleModel)
{
    override fun onInitializeLayout(view: View)
    {
        super.onInitializeLayout(view)
        // A View holds one click listener, so setting it after super replaces any listener set
        // there.
        b.button.setOnClickListener { toggleModel.signalToggle() }
    }

    override fun onPopulateView()
    {
        val button = b.button

        when(toggleModel.hasToggleIcons) {
            true  -> {
                // The disabled icon is used only when the model is disabled and has one. Otherwise
                // a disabled button falls back to the on or off icon. Example: isEnabled false,
                // toggleDisabledResId 0 and isToggleOn true gives toggleOnResId.
                val iconResId = when {
                    !toggleModel.isEnabled && toggleModel.hasToggleDisabledResId -> toggleModel.toggleDisabledResId
                    toggleModel.isToggleOn                                 -> toggleModel.toggleOnResId
                    else                                             -> toggleModel.toggleOffResId
                }
                button.setIcon(
                    iconResId,
                    toggleModel.componentStyle.computeIconColor(themeContext),
                    toggleModel.iconAlignment,
                    toggleModel.componentStyle.iconTextPadding
                )
            }
            else -> {
                // If either toggle id is missing, no icon is shown, even when one of the two is
                // set.
                button.clearIcon()
            }
        }

        when(toggleModel.isHtmlText) {
            true  -> button.setHtmlText(toggleModel.buttonText)
            else  -> button.setText(toggleModel.buttonText)
        }
    }
}
