/*
 * Turns an advertisement card into an advertisement prompt component: canBind accepts only
 * AdvertisementCard, createComponent builds one with an empty model, and populateComponent gives
 * that model the screen host and the card.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptComponent
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptModel
import com.syrino.android.features.feed.models.AdvertisementCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo_base.BaseComponent

class AdvertisementPromptBinder(val feedHost: FeedScreenHost) : ComponentBinder<FeedCard>
{
    override fun createComponent() = AdvertisementPromptComponent(AdvertisementPromptModel())

    override fun toString() = "Feed: Advertisement Prompt"

    override fun canBind(data: FeedCard) = data is AdvertisementCard

    override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard)
    {
        (component as AdvertisementPromptComponent).model.apply {
            // The label is needed because the model is the nearer receiver inside apply. A bare
            // feedHost would assign the model's own property to itself.
            this.feedHost = this@AdvertisementPromptBinder.feedHost
            this.cardModel = data as AdvertisementCard
        }
    }

}
