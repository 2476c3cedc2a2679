/*
 * Draws the model's state on each render by setting the spinner's and icon's visibility and alpha.
 * The binding attaches lazily to rootView, and onInitializeLayout sets the check drawable once.
 * TRANSITIONING starts two 300 ms fades at the same time, the spinner fading out and the icon
 * fading in, and the icon's end action calls onCheckShown.
 */
package com.syrino.android.app.component.fancyspinner

import android.view.View
import app.spinner.FancySpinnerMarkCheckedAction
import com.syrino.android.R
import com.syrino.android.databinding.ComponentFancySpinnerBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * Shows a [FancySpinnerModel]: the spinner while spinning, then a fade from the spinner to the
 * check mark, after which the model enters its checked state.
 */
class FancySpinnerComponent(model: FancySpinnerModel) :
    BaseComponent<FancySpinnerComponent, FancySpinnerModel>(model) {

    val binding: ComponentFancySpinnerBinding by lazy {
        ComponentFancySpinnerBinding.bind(rootView)
    }

    private val onCheckShown = FancySpinnerMarkCheckedAction(this)

    override fun onInitializeLayout(view: View) {
        binding.icon.setImageResource(R.drawable.check_circle_fill_64)
    }

    override fun getLayoutResource(): Int = R.layout.component_fancy_spinner

    override fun onRenderLayout() {
        binding.spinner.size = model.size
        when (model.state) {
            FancySpinnerState.IDLE -> {
                // INVISIBLE keeps the spinner's layout space while idle, whereas the later states
                // use GONE.
                binding.spinner.visibility = View.INVISIBLE
                binding.icon.visibility = View.GONE
            }
            FancySpinnerState.SPINNING -> {
                // A past transition leaves the spinner at alpha 0, so without this reset a spinner
                // started again would stay invisible.
                binding.spinner.alpha = 1f
                binding.spinner.visibility = View.VISIBLE
                binding.icon.visibility = View.GONE
            }
            FancySpinnerState.TRANSITIONING -> {
                binding.spinner.animate().alpha(0f).setDuration(TRANSITION_MILLIS)
                    .withEndAction { binding.spinner.visibility = View.GONE }
                binding.icon.alpha = 0f
                binding.icon.visibility = View.VISIBLE
                // The end action checks the state again, so a model that left TRANSITIONING during
                // the 300 ms fade does not trigger onCheckShown.
                binding.icon.animate().alpha(1f).setDuration(TRANSITION_MILLIS)
                    .withEndAction { if (model.state == FancySpinnerState.TRANSITIONING) onCheckShown() }
            }
            FancySpinnerState.CHECKED -> {
                binding.spinner.visibility = View.GONE
                // Alpha is set directly, so a render that goes straight to CHECKED shows the icon
                // fully without an animation.
                binding.icon.alpha = 1f
                binding.icon.visibility = View.VISIBLE
            }
        }
    }

    override fun onPopulateView() {
    }

    private companion object {
        const val TRANSITION_MILLIS = 300L
    }
}
