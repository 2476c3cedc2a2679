/*
 * Connects ProfilePromptSetCard items to a profile prompt set container component. createComponent
 * makes the container with an empty model, and populateComponent sets that model's screen host and
 * card.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerComponent
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerModel
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo_base.BaseComponent

class ProfilePromptSetBinder(val feedHost: FeedScreenHost) : ComponentBinder<FeedCard>
{
    override fun createComponent() = ProfilePromptSetContainerComponent(ProfilePromptSetContainerModel())

    override fun toString() = "Feed: Profile Builder Prompt"

    override fun canBind(data: FeedCard) = data is ProfilePromptSetCard

    override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard)
    {
        (component as ProfilePromptSetContainerComponent).model.apply {
            // Labelled because within apply a bare feedHost means the model's property, so the
            // assignment would copy it onto itself.
            this.feedHost = this@ProfilePromptSetBinder.feedHost
            this.cardModel = data as ProfilePromptSetCard
        }
    }
}
