package com.syrino.android.features.feed.cards.prompt.discovery

import com.syrino.android.features.feed.cards.prompt.BasePromptCardModel

/**
 * Model of the discovery prompt card in a feed.
 */
class DiscoveryCardPromptModel : BasePromptCardModel<DiscoveryCardPromptModel, DiscoveryCard>()
