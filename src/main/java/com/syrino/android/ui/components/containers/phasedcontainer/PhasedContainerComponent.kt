/*
 * Renders the model's current phase inside a container view. Each populate pass empties the
 * container, runs preSwitchHandler, builds a component from the current phase binder and adds its
 * view, then runs postSwitchHandler. PhasedContainerModel decides which phase is current; this
 * class only draws it. While busy, the spinner shows, and the content is passed to hidden(true) or
 * visible(false) depending on keepInBackgroundIfBusy.
 */
package com.syrino.android.ui.components.containers.phasedcontainer

import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.databinding.ComponentContainerBinding
import com.syrino.android.extensions.hidden
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import timber.log.Timber

/**
 * The phased container allows for a component to change when changing phases. You add
 * phases (Components) and the container will keep track of them. It'll call preSwitchHandler and
 * postSwitchHandler functions so that if there's some extra work to be done then its ready to do so.
 */
class PhasedContainerComponent(model: PhasedContainerModel) :
    BaseComponent<PhasedContainerComponent, PhasedContainerModel>(model) {
    private val binding by AutoComponentViewBinding(this) { ComponentContainerBinding.bind(rootView) }

    override fun getLayoutResource() = R.layout.component_container

    override fun onInitializeLayout(view: View) {}

    override fun onPopulateView() {
        // Clearing first keeps a single phase view in the container; without it, each populate
        // would stack another view.
        binding.componentContainer.removeAllViews()
        model.preSwitchHandler?.accept(model)

        // A fresh component is built on every pass; with no current phase, nothing is added, yet
        // both handlers still run.
        model.currentPhase?.createComponent()?.let { createAndPopulateComponent(it) }

        model.postSwitchHandler?.accept(model)
    }

    override fun onShowSpinner(show: Boolean) = showSpinner(show)

    override fun onRenderLayout() = Unit

    private fun showSpinner(isBusy: Boolean) {
        val spinner = binding.spinner
        spinner.visible(isBusy)
        if (model.keepInBackgroundIfBusy) {
            binding.componentContainer.hidden(isBusy)
        } else {
            binding.componentContainer.visible(!isBusy)
        }
    }

    private fun createAndPopulateComponent(targetComponent: BaseComponent<*, *>) {
        // These checks run after the component has already been built, so a skipped pass throws
        // that component away.
        if (!isLayoutInitialized) {
            Timber.v("Skipping Populate - Layout not initialized")
            return
        }

        if (!hasInflater()) {
            Timber.v("Skipping Populate - Inflater is null")
            return
        }

        if (!model.hasCurrentPhase()) {
            Timber.v("Skipping Populate - No Current Phase")
            return
        }

        Timber.v("Creating ${targetComponent::class.java.simpleName}")
        // The view is detached from any existing parent first, since addView throws for a child
        // that already has one.
        val componentView =
            targetComponent.createView(mInflater, binding.componentContainer, mSavedInstanceState)
        (componentView.parent as? ViewGroup)?.removeView(componentView)
        binding.componentContainer.addView(componentView)
        targetComponent.renderAndPopulate()
    }
}
