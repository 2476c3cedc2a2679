/*
 * Maps DiscoveryCard items to a discovery prompt component, creating it with an empty model and
 * filling the model with the screen host and the card on each populate call.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCard
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCardPromptComponent
import com.syrino.android.features.feed.cards.prompt.discovery.DiscoveryCardPromptModel
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo_base.BaseComponent

class DiscoveryCardPromptBinder(val feedHost: FeedScreenHost) : ComponentBinder<FeedCard>
{
    override fun createComponent() = DiscoveryCardPromptComponent(DiscoveryCardPromptModel())

    override fun toString() = "Feed: Discovery Prompt"

    override fun canBind(data: FeedCard) = data is DiscoveryCard

    override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard)
    {
        (component as DiscoveryCardPromptComponent).model.apply {
            // Qualified so that the binder's host is copied, not the model's own feedHost
            // property.
            this.feedHost = this@DiscoveryCardPromptBinder.feedHost
            // The cast succeeds only for cards that canBind accepted.
            this.cardModel = data as DiscoveryCard
        }
    }

}
