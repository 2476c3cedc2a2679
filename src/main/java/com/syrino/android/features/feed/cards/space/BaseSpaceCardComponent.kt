/*
 * Narrows BaseFeedCardComponent's type parameters so space card components pair with a
 * BaseSpaceCardModel and a SpaceCard; it adds no behavior.
 */
package com.syrino.android.features.feed.cards.space

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.features.feed.cards.BaseFeedCardComponent

@StabilityInferred(parameters = 0)
abstract class BaseSpaceCardComponent<
	C : BaseSpaceCardComponent<C, M, SC>,
	M : BaseSpaceCardModel<M, SC>,
	SC : SpaceCard
>(
	model: M
) : BaseFeedCardComponent<C, M, SC>(model)
