/*
 * Shows a Material floating action button as a BaseComponent driven by FloatingActionButtonModel.
 * Populating copies the size and icon from the model. Rendering picks the button and icon colors
 * from either the current Network theme or the model's theme context. Visibility changes go
 * through the button's own hide and show.
 */
package com.syrino.android.app.component.floatingactionbutton

import android.content.res.ColorStateList
import android.view.View

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentFloatingActionButtonBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class FloatingActionButtonComponent(
    model : FloatingActionButtonModel
) : BaseComponent<FloatingActionButtonComponent, FloatingActionButtonModel>(model) {

    /**
     * The binding is made from rootView, so that view must contain the views of
     * component_floating_action_button or bind will throw.
     */
    private val binding by AutoComponentViewBinding(this) {
        ComponentFloatingActionButtonBinding.bind(rootView)
    }

    override fun getLayoutResource() = R.layout.component_floating_action_button

    override fun onInitializeLayout(view : View) {
    }

    override fun onPopulateView() = binding.populateView()

    override fun onRenderLayout() = binding.renderTheme()

    /**
     * hide and show let the Material button animate and set its own visibility, rather than the
     * visibility being switched directly.
     */
    override fun onVisibilityGone() {
        binding.floatingActionButton.hide()
    }

    override fun onVisibilityShown() {
        binding.floatingActionButton.show()
    }

    private fun ComponentFloatingActionButtonBinding.populateView() {
        floatingActionButton.size = model.size
        floatingActionButton.setImageResource(model.iconId)
    }

    private fun ComponentFloatingActionButtonBinding.renderTheme() {
        // Both branches yield a pair of the button color and a flag saying whether it is light.
        // For example, a NETWORK theme with a light button gives the grey_1-based icon tint below.
        val (buttonColor, iconColor) = when (model.colorTheme) {
            FloatingActionButtonModel.ColorTheme.NETWORK -> {
                val theme = Network.current().theme
                theme.buttonColor to theme.isButtonColorLight
            }
            FloatingActionButtonModel.ColorTheme.THEME -> {
                model.themeContext.let {
                    it.buttonColor to it.isButtonColorLight
                }
            }
        }

        // valueOf makes a single-color list, so the tint stays the same when pressed, disabled or
        // in any other state.
        floatingActionButton.backgroundTintList =
            ColorStateList.valueOf(buttonColor.get(floatingActionButton))

        // Light buttons get a dark icon, dark buttons a white one
        floatingActionButton.supportImageTintList =
            if (iconColor) {
                MNColor.grey_1.ifDarkLight(MNColor.semantic_placeholder)
            } else {
                MNColor.white.ifDarkLight(MNColor.semantic_placeholder)
            }.get(floatingActionButton)
                .let(ColorStateList::valueOf)
    }
}
