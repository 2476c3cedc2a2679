/*
 * This is the model for the non-member space card: BaseSpaceCardModel bound to this class and
 * SpaceCard, with nothing added.
 */
package com.syrino.android.features.feed.cards.space.nonmember

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.features.feed.cards.space.BaseSpaceCardModel
import com.syrino.android.features.feed.cards.space.SpaceCard

@StabilityInferred(parameters = 0)
class NonSpaceMemberCardModel : BaseSpaceCardModel<NonSpaceMemberCardModel, SpaceCard>()
