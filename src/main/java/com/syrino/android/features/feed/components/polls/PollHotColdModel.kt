/*
 * Poll model for hot-cold cards that also keeps the scale maximum from the post and the feed host
 * set by the composite.
 */
package com.syrino.android.features.feed.components.polls

import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.shared.FeedScreenHost

class PollHotColdModel() : PollModel<PollHotColdModel>() {
    /**
     * Starts at the component's default of 9 until a card is populated.
     */
    var maxValue: Int = PollHotColdComponent.MAXIMUM_VALUE
        private set
    var feedHost: FeedScreenHost = FeedScreenHost.EMPTY

    override fun populateFromCardModel(cardModel: PollCard): PollHotColdModel {
        super.populateFromCardModel(cardModel)

        maxValue = cardModel.post.maxValue

        return apply {

        }
    }
}
