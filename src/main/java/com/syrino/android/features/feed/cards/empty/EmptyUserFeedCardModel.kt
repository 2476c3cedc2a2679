/*
 * Model for the empty-user feed card; it adds nothing to BaseCardModel.
 */
package com.syrino.android.features.feed.cards.empty

import com.syrino.android.features.feed.cards.BaseCardModel
import com.syrino.android.features.feed.models.FeedCard

class EmptyUserFeedCardModel : BaseCardModel<EmptyUserFeedCardModel, FeedCard>()
