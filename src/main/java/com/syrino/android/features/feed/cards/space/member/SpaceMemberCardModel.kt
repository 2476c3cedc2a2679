/*
 * Concrete model for space member cards; it inherits the default space navigation and fixes the
 * card type to SpaceCard.
 */
package com.syrino.android.features.feed.cards.space.member

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.features.feed.cards.space.BaseSpaceCardModel
import com.syrino.android.features.feed.cards.space.SpaceCard

@StabilityInferred(parameters = 0)
class SpaceMemberCardModel : BaseSpaceCardModel<SpaceMemberCardModel, SpaceCard>()
