/*
 * Answers whether a space's feed is in context for the current user and network.
 */
package com.syrino.android.features.feed.navigation

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.models.User

object FeedNavigator
{
    @JvmStatic
    fun isFeedInContext(spaceId: Long, spaceType: String): Boolean
    {
        val isCurrent = spaceId == Network.current().id
        // Operator precedence makes the membership check apply only to ownable space types, and
        // the earlier checks short-circuit it.
        return isCurrent || SpaceContext.isSpaceInContext(spaceId) || SpaceType.isOwnableType(spaceType) && User.current().isMemberOf(spaceId, spaceType)
    }
}
