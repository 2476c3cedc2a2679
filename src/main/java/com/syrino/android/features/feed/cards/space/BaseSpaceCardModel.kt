/*
 * Base model for space feed cards that adds one shared action: navigating to the card's space.
 */
package com.syrino.android.features.feed.cards.space

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.feed.cards.BaseCardModel
import com.syrino.android.utils.sendNavigationCommand

@StabilityInferred(parameters = 0)
abstract class BaseSpaceCardModel<M : BaseSpaceCardModel<M, SC>, SC : SpaceCard> : BaseCardModel<M, SC>() {
	open fun handlePrimaryNavigation() {
		val space = cardModel.space
		// Only the space id is passed; the other arguments are null apart from the final true.
		sendNavigationCommand(NavigateToSpace(space.id, null, null, null, null, true))
	}
}
