/*
 * Shows a themed button in the title gutter with an optional icon, a coachmark pulse and a busy
 * spinner. onRenderLayout applies size, style and the enabled state. onPopulateView sets the icon,
 * text, pulse and spinner colour from the model, and onShowSpinner only forwards busy to the
 * button. Enable changes rerun onRenderLayout, so the button's enabled look follows the model.
 */
package com.syrino.android.ui.components.subcomponent.title

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.databinding.TitleGutterButtonBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.subcomponent.BaseSubComponent
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.views.SpinnerView

@StabilityInferred(parameters = 0)
class ButtonGutterItem(model: ButtonGutterModel) : BaseSubComponent<ButtonGutterItem, ButtonGutterModel>(model)
{
    val b: TitleGutterButtonBinding by AutoComponentViewBinding(this) { TitleGutterButtonBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.title_gutter_button

    override fun onEnableChanged(enabled: Boolean)
    {
        super.onEnableChanged(enabled)

        // Without this, the button would keep its old style and enabled flag until the next full
        // render.
        onRenderLayout()
    }

    override fun onRenderLayout()
    {
        b.button.apply {
            setSize(1)
            setButtonFromStyle(model.style, themeContext)
            isEnabled = model.isEnabled
        }
    }

    override fun onPopulateView()
    {
        if (model.hasIconRes())
        {
            b.button.apply {
                // An explicit icon colour wins. Otherwise the icon takes the style's text colour,
                // so it matches the label.
                val color =
                    if (model.hasIconColor) model.iconColor
                    else ButtonStyle.getTextColor(model.style, themeContext)

                setIcon(model.iconResId, color, model.iconAlignment, model.iconPadding)
            }
        }
        else
        {
            // The icon is cleared because the same button may be repopulated after the model drops
            // its icon.
            b.button.clearIcon()
        }

        b.button.setText(model.text)

        b.buttonPulse.visible(model.showCoachmark)
        // Both colours are resolved in this context before comparing. If the style's text colour
        // equals the one ifDarkLight picks from white and the placeholder colour, the spinner uses
        // the light variant, and any other text colour gets the dark one.
        if (ButtonStyle.getTextColor(model.style, themeContext).get(this) == ifDarkLight(MNColor.white, MNColor.semantic_placeholder).get(this))
        {
            b.button.setSpinnerColor(SpinnerView.Color.LIGHT)
        }
        else
        {
            b.button.setSpinnerColor(SpinnerView.Color.DARK)
        }

        when
        {
            // Starting or stopping on every populate keeps the animation in step with the
            // visibility set above.
            model.showCoachmark ->
                b.buttonPulse.start()
            else -> b.buttonPulse.stop()
        }
    }

    override fun onShowSpinner(busy: Boolean)
    {
        b.button.showSpinner(busy)
    }
}
