/*
 * Shows a horizontal progress bar driven by its model and, while its view is attached, keeps a
 * repeating handler built from the model's tick setting. The model reports changes by property
 * name. onPropertyChanged then either sets the progress on the bar or rebuilds the handler.
 * Attaching builds the handler and detaching clears it, so ticking only happens while a root view
 * exists.
 */
package com.syrino.android.features.media.progress

import android.content.res.ColorStateList
import android.os.Handler
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.databinding.ComponentProgressBarBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ProgressBarComponent(model: ProgressBarModel) :
    BaseComponent<ProgressBarComponent, ProgressBarModel>(model)
{
    /**
     * Set only between attach and detach; it is null while no view is attached or when the model
     * has no tick setting.
     */
    private var repeatingHandler: Handler? = null
    private val binding by AutoComponentViewBinding(this) {
        ComponentProgressBarBinding.bind(rootView)
    }

    override fun getLayoutResource(): Int =
        R.layout.component_progress_bar

    override fun onInitializeLayout(view: View) {}

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()

        // A tickHandler that was assigned before attach is taken up here, since updateTickHandler
        // does nothing without a root view.
        updateTickHandler()
    }

    override fun onComponentViewDetached() {
        // Clearing every pending callback and message stops the action once the view is gone.
        repeatingHandler?.removeCallbacksAndMessages(null)
        repeatingHandler = null

        super.onComponentViewDetached()
    }

    override fun onPopulateView() {
        if (hasRootView()) {
            binding.progressBar.progress = model.currentProgress
        }
    }

    override fun onPropertyChanged(property: String) {
        when (property) {
            ProgressBarModel.TICK_HANDLER_PROPERTY -> updateTickHandler()
            ProgressBarModel.CURRENT_PROGRESS_PROPERTY -> {
                if (hasRootView()) {
                    binding.progressBar.progress = model.currentProgress
                }
            }
            else -> super.onPropertyChanged(property)
        }
    }

    override fun onRenderLayout() {
        with(binding.progressBar) {
            // Without a background color the bar uses the horizontal_progress drawable instead of
            // tinting its track; the progress tint is applied in both cases.
            if (model.hasBackgroundColor) {
                progressBackgroundTintList =
                    ColorStateList.valueOf(model.backgroundColor.get(this))
            } else {
                progressDrawable = resolveDrawable(R.drawable.horizontal_progress)
            }

            progressTintList =
                ColorStateList.valueOf(model.progressColor.get(this))
        }
    }

    private fun updateTickHandler() {
        if (hasRootView()) {
            // A null tickHandler gives a null handler, so clearing the setting stops the ticking.
            val handler = model.tickHandler?.let {
                AppUtil.getRepeatingHandler(it.first, it.second)
            }

            // Stop the previous handler before replacing it
            repeatingHandler?.removeCallbacksAndMessages(null)
            repeatingHandler = handler
        }
    }
}
