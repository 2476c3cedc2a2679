/*
 * Binds a ButtonModel to the inflated component_button layout. onRenderLayout applies the styling
 * from the model's componentStyle, and onPopulateView sets the icon and text. onInitializeLayout
 * runs the styling pass once the view exists. onEnableChanged repeats that pass only when a root
 * view is present, because the binding is built from rootView.
 */
package com.syrino.android.app.component.button

import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.databinding.ComponentButtonBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

@StabilityInferred(parameters = 0)
open class ButtonComponent(
    model: ButtonModel
) : BaseComponent<ButtonComponent, ButtonModel>(model) {

    private val buttonModel: ButtonModel = model

    /**
     * The binding is built from rootView, so it must not be read before the layout is inflated.
     */
    val b: ComponentButtonBinding by AutoComponentViewBinding(this) { ComponentButtonBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_button

    override fun onInitializeLayout(view: View) {
        onRenderLayout()
        b.button.isEnabled = buttonModel.isEnabled
    }

    override fun onEnableChanged(enabled: Boolean) {
        super.onEnableChanged(enabled)

        if (hasRootView()) onRenderLayout()
    }

    override fun onPopulateView() {
        b.button.apply {
            when {
                buttonModel.hasIcon -> {
                    // The icon color is resolved from the theme through the style, and
                    // iconTextPadding sets the gap to the text. A zero iconResId takes the
                    // clearIcon branch instead.
                    setIcon(buttonModel.iconResId, buttonModel.componentStyle.computeIconColor(themeContext), buttonModel.iconAlignment, buttonModel.componentStyle.iconTextPadding)
                }
                else -> clearIcon()
            }

            when {
                // Text counts as HTML only if the model's isHtmlText flag is set. Otherwise it is
                // passed through setText as given.
                buttonModel.isHtmlText -> setHtmlText(buttonModel.buttonText)
                else -> setText(buttonModel.buttonText)
            }
        }
    }

    override fun onRenderLayout() {
        b.button.apply {
            val style = buttonModel.componentStyle
            setBackgroundColor(style.computeBackgroundColor(themeContext))
            setTextAppearance(buttonModel.componentStyle.textStyleResId)
            setTextColor(style.computeTextColor(themeContext))
            setTextAllCaps(buttonModel.componentStyle.textIsAllCaps)

            setSize(buttonModel.componentStyle.buttonSize)
            setIconSize(buttonModel.componentStyle.iconSize)
            setSpinnerColor(style.computeSpinnerColor(themeContext))

            val strokeColor = style.computeStrokeColor(themeContext)
            // This method can run again when the enabled state changes. An empty stroke color
            // therefore removes any border left from an earlier render, instead of leaving it in
            // place.
            if (strokeColor.isNotEmpty()) {
                setDefaultStroke(strokeColor)
            } else {
                removeStroke()
            }

            // cornerRadius is a dimension resource id, so it is turned into an actual size here.
            setCornerRadius(resolveDimen(buttonModel.componentStyle.cornerRadius))

            isEnabled = buttonModel.isEnabled
        }
    }

    override fun onShowSpinner(busy: Boolean) {
        b.button.showSpinner(busy)
    }

    companion object {
        /** A button with a fresh model. */
        @JvmStatic
        fun create(): ButtonComponent = ButtonComponent(ButtonModel())
    }
}
