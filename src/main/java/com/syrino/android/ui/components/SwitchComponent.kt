/*
 * Renders a SwitchModel as a row with a title and either a standard switch or a text toggle
 * button. onInitializeLayout wires clicks once, onPopulateView copies the title, toggle texts and
 * toggled state into the views, and onRenderLayout applies tints, picks the visible toggle and
 * sets the title appearance. A click flips the model's flag before signalling, so handlers read
 * the new state, and the two position getters locate the toggle once layout exists.
 */
package com.syrino.android.ui.components

import android.content.res.ColorStateList
import android.text.method.LinkMovementMethod
import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSwitchBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.ViewHelper

class SwitchComponent(model: SwitchModel) : BaseComponent<SwitchComponent, SwitchModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentSwitchBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_switch

    override fun onClick() {
        // Flips first, then signals: signalToggleClick passes the current flag, so a switch that
        // was false reports true to the toggle handler.
        model.setToggled(!model.isToggled())
        model.signalToggleClick()
    }

    override fun onInitializeLayout(view: View) {
        // The row itself stops handling clicks; the two toggle views get the component's click
        // listener, and the title text gets a separate one that only signals the title handler.
        detachRootViewClickListener()
        attachViewClickListener(binding.switchButton, binding.toggleButton)
        binding.text.setOnClickListenerNoDebounce { model.signalTitleClick() }
    }

    override fun onPopulateView() {
        binding.text.setText(model.getTitle())
        // On and off texts are applied only when both are non-blank, the same test that makes
        // onRenderLayout show the toggle button instead of the switch.
        if (model.hasToggleText()) {
            binding.toggleButton.setOnText(model.getToggledOnText())
            binding.toggleButton.setOffText(model.getToggledOffText())
        }
        binding.switchButton.isChecked = model.isToggled()
        binding.toggleButton.setToggle(model.isToggled())
        // Link handling on the title is switched on only when the model asked for clickable links.
        if (model.hasClickableLinks()) {
            binding.text.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onRenderLayout() {
        // Each array lists the checked colour first and the unchecked colour second, matching
        // checkedStates; both thumb entries resolve the same pair of colours.
        val thumbColors = intArrayOf(
                resolveColor(ifDarkLight(R.color.white, R.color.semantic_placeholder)),
                resolveColor(ifDarkLight(R.color.white, R.color.semantic_placeholder))
        )

        val trackColors = intArrayOf(
                resolveColor(ifDarkLight(R.color.color_5, R.color.semantic_placeholder)),
                resolveColor(ifDarkLight(R.color.grey_5, R.color.semantic_placeholder))
        )

        binding.switchButton.thumbTintList = ColorStateList(checkedStates, thumbColors)
        binding.switchButton.trackTintList = ColorStateList(checkedStates, trackColors)

        // hideToggle wins and hides both views; otherwise toggle text selects the button and its
        // absence selects the switch, so at most one toggle is visible.
        if (model.getHideToggle()) {
            binding.switchButton.gone()
            binding.toggleButton.gone()
        } else if (model.hasToggleText()) {
            binding.switchButton.gone()
            binding.toggleButton.visible()
        } else {
            binding.toggleButton.gone()
            binding.switchButton.visible()
        }

        // titleStyle is a plain Int, so a value outside the four constants matches no branch and
        // leaves the previous text appearance in place.
        when (model.getTitleStyle()) {
            SwitchModel.TitleStyle.REGULAR -> {
                binding.text.setTextAppearance(R.style.TextStyle4_Grey5_Regular)
            }
            SwitchModel.TitleStyle.LARGE -> {
                binding.text.setTextAppearance(R.style.TextStyle2_Grey1_Bold)
            }
            SwitchModel.TitleStyle.MEDIUM -> {
                binding.text.setTextAppearance(R.style.TextStyle3_Grey1_Bold)
            }
            SwitchModel.TitleStyle.LARGE_DARK -> {
                binding.text.setTextAppearance(R.style.TextStyle2_White_Bold)
            }
        }
    }

    override fun onShowSpinner(busy: Boolean) {
        super.onShowSpinner(busy)
        binding.spinner.visible(busy)
        binding.text.visible(!busy)

        // Makes the same choice as onRenderLayout, so the spinner swaps with whichever toggle is
        // in use, and a hidden toggle stays hidden after busy ends.
        val button: View = if (model.hasToggleText()) binding.toggleButton else binding.switchButton

        button.visible(!busy && !model.getHideToggle())
    }

    /**
     * Both positions come from switchLayout and are Int.MIN_VALUE until the layout is initialized,
     * so callers must check for that value.
     */
    val toggleXCenterOnScreen: Int
        get() = if (isLayoutInitialized) ViewHelper.getViewXCenterOnScreen(binding.switchLayout) else Int.MIN_VALUE

    val toggleXOnScreen: Int
        get() = if (isLayoutInitialized) ViewHelper.getViewXOnScreen(binding.switchLayout) else Int.MIN_VALUE

    companion object {
        // Tint states: checked first, then unchecked
        private val checkedStates = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )
    }
}
