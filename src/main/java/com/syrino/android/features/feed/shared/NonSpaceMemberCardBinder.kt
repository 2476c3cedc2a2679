/*
 * Binds NonMemberCard items to a space non-member composite built with an empty model, then fills
 * that model with the screen host and the card.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.cards.space.nonmember.NonMemberCard
import com.syrino.android.features.feed.cards.space.nonmember.NonSpaceMemberCardComposite
import com.syrino.android.features.feed.cards.space.nonmember.NonSpaceMemberCardModel
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo_base.BaseComponent

class NonSpaceMemberCardBinder(val feedHost: FeedScreenHost) : ComponentBinder<FeedCard>
{
    override fun createComponent() = NonSpaceMemberCardComposite(NonSpaceMemberCardModel())

    override fun toString() = "Feed: Space Non Member"

    override fun canBind(data: FeedCard) = data is NonMemberCard

    /**
     * Expects a component from createComponent and a card that canBind accepted. Otherwise the
     * first or second cast throws ClassCastException.
     */
    override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard)
    {
        (component as NonSpaceMemberCardComposite).model.apply {
            // Labelled so that the binder's host is assigned, not the model's own property.
            this.feedHost = this@NonSpaceMemberCardBinder.feedHost
            this.cardModel = data as NonMemberCard
        }
    }
}
