/*
 * Shows the message held in ComposerBarDisabledModel in a single view. The layout resource
 * supplies the view, and the binding factory binds it against rootView. onInitializeLayout paints
 * that view's background once, and onPopulateView copies the model's message into it.
 */
package com.syrino.android.features.chat.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentComposerBarDisabledBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ComposerBarDisabledComponent(model: ComposerBarDisabledModel)
        : BaseComponent<ComposerBarDisabledComponent, ComposerBarDisabledModel>(model) {

    /**
     * Built from ComposerBarDisabledBindingFactory, so binding reaches the views of whatever
     * rootView holds when the factory runs.
     */
    private val binding by AutoComponentViewBinding(this, ComposerBarDisabledBindingFactory())

    override fun getLayoutResource(): Int {
        return R.layout.component_composer_bar_disabled
    }

    override fun onInitializeLayout(view: View) {
        // The background colour comes from ifDarkLight with grey_2 and semantic_placeholder.
        ColorPainter.paintBackground(
                binding.disabledMessage,
            ifDarkLight(R.color.grey_2, R.color.semantic_placeholder)
        )
    }

    override fun onPopulateView() {
        // The message is reread on each populate, so a setter call shows up on the next populate.
        binding.disabledMessage.setText(model.getMessage())
    }

    override fun onRenderLayout() {
    }

    private inner class ComposerBarDisabledBindingFactory : () -> ComponentComposerBarDisabledBinding {
        override fun invoke(): ComponentComposerBarDisabledBinding {
            return ComponentComposerBarDisabledBinding.bind(rootView)
        }
    }
}
