package com.syrino.android.features.feed.cards.prompt.advertisement

import com.syrino.android.features.feed.cards.prompt.BasePromptCardModel
import com.syrino.android.features.feed.models.AdvertisementCard

/**
 * Model of the advertisement prompt card in a feed.
 */
class AdvertisementPromptModel : BasePromptCardModel<AdvertisementPromptModel, AdvertisementCard>()
