/*
 * Binds MemberCard items to a space member composite, whose model gets the screen host and the
 * card each time populateComponent runs.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.cards.space.member.MemberCard
import com.syrino.android.features.feed.cards.space.member.SpaceMemberCardComposite
import com.syrino.android.features.feed.cards.space.member.SpaceMemberCardModel
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo_base.BaseComponent

class SpaceMemberCardBinder(val feedHost: FeedScreenHost) : ComponentBinder<FeedCard>
{
    override fun createComponent() = SpaceMemberCardComposite(SpaceMemberCardModel())

    override fun toString() = "Feed: Space Member"

    /**
     * An is-check, so subclasses of MemberCard are accepted as well.
     */
    override fun canBind(data: FeedCard) = data is MemberCard

    override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard)
    {
        (component as SpaceMemberCardComposite).model.apply {
            this.feedHost = this@SpaceMemberCardBinder.feedHost
            // The cast relies on canBind having accepted data first.
            this.cardModel = data as MemberCard
        }
    }
}
