/*
 * A SpaceCard subtype that SpaceCard.create returns for a FlexSpace whose isMember is true.
 */
package com.syrino.android.features.feed.cards.space.member

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.cards.space.SpaceCard

@StabilityInferred(parameters = 0)
class MemberCard(
	feedData: FeedData,
) : SpaceCard(feedData)
