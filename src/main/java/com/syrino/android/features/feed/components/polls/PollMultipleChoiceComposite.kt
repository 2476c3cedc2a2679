/*
 * Hosts a PollMultipleChoiceComponent inside a poll composite. createPollComponent builds the
 * component with a fresh model and inflates it into the container. renderPollComponent then sizes
 * the component's root, wires clicks back to this composite and pushes the card model into the
 * component's model.
 */
package com.syrino.android.features.feed.components.polls

import android.view.ViewGroup
import android.widget.LinearLayout

import com.syrino.android.features.feed.models.PollMultipleChoiceCard
import com.syrino.android.ui.components.ContainerComponent

import app.feed.polls.PollCallbackConsumer

class PollMultipleChoiceComposite(
    model: PollMultipleChoiceCompositeModel
) : PollComposite<PollMultipleChoiceComposite, PollMultipleChoiceCompositeModel, PollMultipleChoiceCard>(model) {
    /**
     * Each call creates a new component and model, and inflates the view into the container's
     * componentContainer.
     */
    override fun createPollComponent(container: ContainerComponent): PollMultipleChoiceComponent {
        val component = PollMultipleChoiceComponent(PollMultipleChoiceModel())
        component.createView(container.inflater, container.binding.componentContainer)
        return component
    }

    override fun renderPollComponent(component: BasePollComponent<*, *>) {
        // Any component of another type is hidden through its model rather than rendered.
        if (component !is PollMultipleChoiceComponent) {
            component.model.gone()
            return
        }
        val pollComposite = component.rootView
        // When the root has no layout params yet, it gets MATCH_PARENT in both directions with
        // weight 1. Otherwise the existing params are cast to LinearLayout.LayoutParams and only
        // the weight is set.
        if (pollComposite.layoutParams == null) {
            component.rootView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1.0f
            )
        } else {
            (component.rootView.layoutParams as LinearLayout.LayoutParams).weight = 1.0f
        }
        // The consumer gets this composite and index 0. The chain then fills the child model from
        // cardModel, shows it and clears its dirty flag.
        component.setOnChoiceClickListener(PollCallbackConsumer(this, 0))
            .model
            .populateFromCardModel(this.model.cardModel)
            .show()
            .markDirty(false)
    }

    companion object
}
