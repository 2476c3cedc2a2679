/*
 * Renders a spinner from a SpinnerModel: on each render the model's size and color are copied onto
 * the bound spinner view.
 */
package com.syrino.android.app.component.spinner

import android.view.View

import com.syrino.android.R
import com.syrino.android.databinding.ComponentSpinnerBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SpinnerComponent(model: SpinnerModel) :
    BaseComponent<SpinnerComponent, SpinnerModel>(model) {

    /**
     * Bound lazily on first access, so rootView must already hold the inflated layout by then.
     */
    val binding: ComponentSpinnerBinding by lazy {
        ComponentSpinnerBinding.bind(rootView)
    }

    override fun onInitializeLayout(view: View) {
    }

    override fun getLayoutResource(): Int = R.layout.component_spinner

    override fun onRenderLayout() {
        binding.spinner.size = model.size
        binding.spinner.color = model.color
    }

    override fun onPopulateView() {
    }
}
