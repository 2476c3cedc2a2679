/*
 * Declares a space card built from FeedData that adds no members, so all of its behavior comes
 * from SpaceCard.
 */
package com.syrino.android.features.feed.cards.space.nonmember

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.cards.space.SpaceCard

@StabilityInferred(parameters = 0)
class NonMemberCard(feedData: FeedData) : SpaceCard(feedData)
