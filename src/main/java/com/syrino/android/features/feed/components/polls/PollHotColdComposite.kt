/*
 * Connects a hot-cold poll component to its card: the composite creates the component's view
 * inside the container and, on render, hands it the card data, feed host and a vote listener.
 */
package com.syrino.android.features.feed.components.polls

import com.syrino.android.features.feed.models.PollHotColdCard
import com.syrino.android.ui.components.ContainerComponent

import app.dispatch11.DeepLinkBiConsumer

class PollHotColdComposite(model: PollHotColdCompositeModel) :
    PollComposite<PollHotColdComposite, PollHotColdCompositeModel, PollHotColdCard>(model) {

    /**
     * Hot-cold components are filled from this composite's card, shown and marked dirty to redraw;
     * any other component type is hidden.
     */
    override fun renderPollComponent(component: BasePollComponent<*, *>) {
        if (component is PollHotColdComponent) {
            component.setOnVoteListener(DeepLinkBiConsumer(this, 1))
            component.model.apply {
                populateFromCardModel(this@PollHotColdComposite.model.cardModel)
                feedHost = this@PollHotColdComposite.model.feedHost

                show()
                markDirty()
            }
        } else component.model.gone()
    }

    override fun createPollComponent(container: ContainerComponent): PollHotColdComponent {
        val component = PollHotColdComponent(PollHotColdModel())
        component.createView(container.inflater, container.binding.componentContainer)
        return component
    }

}
