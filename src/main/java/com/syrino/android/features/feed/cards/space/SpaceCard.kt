/*
 * Wraps a FeedData entry as a card that exposes its space, and a companion factory picks the card
 * class from the space's runtime type. A FlexSpace becomes a MemberCard or NonMemberCard by
 * membership, while the other listed kinds and the EMPTY sentinels become a plain SpaceCard.
 */
package com.syrino.android.features.feed.cards.space

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.models.spaces.api.AboutSpace
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.FeedData
import com.syrino.android.extensions.toFancyString
import com.syrino.android.features.feed.cards.space.member.MemberCard
import com.syrino.android.features.feed.cards.space.nonmember.NonMemberCard
import com.syrino.android.features.feed.models.FeedCard
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

@StabilityInferred(parameters = 0)
open class SpaceCard(feedData: FeedData) : FeedCard(feedData) {
	/**
	 * Computed on each access, so it always reflects the current feedData.space.
	 */
	val space: Space get() = feedData.space

	/**
	 * Uses a linkedMapOf so the fields print in this order.
	 */
	override fun toString() = String.toFancyString(linkedMapOf(
			"Feed ID" to feedData.id,
			"Space Name" to space.name,
			"Class Type" to javaClass.simpleName,
	))

	companion object {
		@JvmStatic
		fun create(feedData: FeedData) = when (val space = feedData.space) {
			is FlexSpace -> {
				if (space.isMember) MemberCard(feedData)
				else NonMemberCard(feedData)
			}
			is Network, is LiveSpace, is Segment -> {
				empty(feedData)
			}
			Space.EMPTY, OwnableSpace.EMPTY, NonOwnableSpace.EMPTY, Network.EMPTY,
			FlexSpace.EMPTY, LiveSpace.EMPTY -> empty(feedData)
			else -> throw NoWhenBranchMatchedException()
		}

		// JvmOverloads gives Java callers a no-argument form that uses a default FeedData.
		@JvmOverloads
		@JvmStatic
		fun empty(feedData: FeedData = FeedData()) = SpaceCard(feedData)
	}
}
