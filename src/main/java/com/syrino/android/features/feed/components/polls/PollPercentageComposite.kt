/*
 * Hosts a PollPercentageComponent inside a poll composite. It follows the same create and render
 * steps as the multiple-choice composite, with one difference. Besides populating the child model
 * from the card model, it also copies this composite's feedHost into that model before showing it.
 */
package com.syrino.android.features.feed.components.polls

import android.view.ViewGroup
import android.widget.LinearLayout

import com.syrino.android.features.feed.models.PollPercentageCard
import com.syrino.android.ui.components.ContainerComponent

import app.feed.polls.PollVoteConsumer

class PollPercentageComposite(
    model: PollPercentageCompositeModel
) : PollComposite<PollPercentageComposite, PollPercentageCompositeModel, PollPercentageCard>(model) {

    /**
     * A component of any other type only has its model hidden.
     */
    override fun renderPollComponent(component: BasePollComponent<*, *>) {
        if (component !is PollPercentageComponent) {
            component.model.gone()
            return
        }
        val pollComposite = component.rootView
        // New params are MATCH_PARENT with weight 1. Existing params are assumed to be
        // LinearLayout.LayoutParams, and only their weight is set.
        if (pollComposite.layoutParams == null) {
            component.rootView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1.0f
            )
        } else {
            (component.rootView.layoutParams as LinearLayout.LayoutParams).weight = 1.0f
        }
        // Votes go to a PollVoteConsumer built with this composite and index 0.
        component.setOnVoteListener(PollVoteConsumer(this, 0))
        component.model.apply {
            populateFromCardModel(this@PollPercentageComposite.model.cardModel)
            // Unlike the multiple-choice composite, the child model also receives the feed host
            // here.
            feedHost = this@PollPercentageComposite.model.feedHost
            show()
            markDirty(false)
        }
    }

    override fun createPollComponent(container: ContainerComponent): PollPercentageComponent {
        val component = PollPercentageComponent(PollPercentageModel())
        component.createView(container.inflater, container.binding.componentContainer)
        return component
    }

    companion object
}
