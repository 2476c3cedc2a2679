/*
 * Describes a space feed request: the space, an optional secondary space exposed as the tag
 * filter, the sort and filter values from its SpaceFeedFilter, and a paginator. The factory
 * methods choose the paginator, position-based for regular feeds and a single fixed page for top
 * feed ids. The key combines the current user, the space and the secondary space, and
 * isCardContextual decides whether a new card belongs in this feed.
 */
package com.syrino.android.features.feed.query

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.models.User
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.data.query.Paginator
import com.syrino.android.data.query.PositionPaginator
import com.syrino.android.features.feed.cards.prompt.PromptSetCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PostCard

class SpaceFeedQuery(val filter: SpaceFeedFilter, paginator: Paginator) : FeedQuery(paginator)
{
    companion object
    {
        fun createByPosition(defaultSortId: String, spaceId: Long, secondarySpaceId: Long = -1): SpaceFeedQuery
        {
            val query = SpaceFeedQuery(SpaceFeedFilter(defaultSortId), PositionPaginator.createDefault())
            query.spaceId = spaceId
            query.secondarySpaceId = secondarySpaceId

            return query
        }

        fun createForTopFeedIds(space: OwnableSpace): SpaceFeedQuery
        {
            // The network is capped at 10 ids, while other spaces take the cap from app config,
            // and the query asks for page 1 only.
            val lastSeenFeedIdsCap = if (space is Network)
            {
                10
            }
            else
            {
                AppConfig.getLastSeenFeedIdsCap()
            }

            val feedFilter = SpaceFeedFilter(space.feedFeature.defaultFeedSortId)
            val paginator = PagePaginator(lastSeenFeedIdsCap).apply { page = 1 }
            val query = SpaceFeedQuery(feedFilter, paginator)
            query.spaceId = space.id

            return query
        }

        fun createMainFeedQuery(): SpaceFeedQuery
        {
            val network = Network.current()

            return createByPosition(network.feedFeature.defaultFeedSortId, network.id)
        }

        // Example: user 7 on space 3 with no secondary space gives "space-feed:7:3:-1".
        fun generateFeedKey(
            spaceId: Long = Network.current().id,
            secondarySpaceId: Long = -1
        ) = "space-feed:${User.current().id}:$spaceId:${secondarySpaceId}"
    }

    /**
     * Stays -1 until a factory sets it, so the constructor alone leaves both ids unset.
     */
    var spaceId: Long = -1
        private set
    var secondarySpaceId: Long = -1
        private set

    override val feedKey: String
        get() = generateFeedKey(spaceId, secondarySpaceId)
    val filterQuerySort: String?
        get() = filter.sortQueryValue
    val filterQueryValues: Array<String>?
        get() = filter.filterQueryValue
    val filterTagIds: LongArray?
        get() = when
        {
            hasSecondarySpace -> longArrayOf(secondarySpaceId)
            else -> null
        }
    /**
     * -1 marks that there is no secondary space, so any id of 0 or more counts as one.
     */
    val hasSecondarySpace: Boolean
        get() = secondarySpaceId > -1
    val includeIntroductionPosts: Boolean
        get() = Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_INTRODUCTION_POSTS)

    override fun isCardContextual(card: FeedCard): Boolean
    {
        // Any post fits the current network's unfiltered feed, and a post also fits its own
        // space's unfiltered feed or a feed on either space whose secondary id matches the
        // creator's segment. Example: with spaceId 3 and secondary 9, a post owned by space 3 from
        // a creator in segment 9 fits, but the same post from segment 8 does not.
        if(card is PostCard)
        {
            val isPostCurrentSpace = spaceId == Network.current().id && !hasSecondarySpace
            val isPostSpace = spaceId == card.owningSpaceId && !hasSecondarySpace
            val isPostInCurrentSpaceSegment = spaceId == Network.current().id && secondarySpaceId == card.creator.segment.id
            val isPostInSpaceSegment = spaceId == card.owningSpaceId && secondarySpaceId == card.creator.segment.id

            return isPostCurrentSpace || isPostSpace || isPostInCurrentSpaceSegment || isPostInSpaceSegment
        }
        else if(card is PromptSetCard)
        {
            // Prompt sets fit only the current network's unfiltered feed.
            val isPostCurrentSpace = spaceId == Network.current().id && !hasSecondarySpace

            return isPostCurrentSpace
        }

        return false
    }

    /**
     * Returns true only when a non-default filter was reset, and a default filter is left as it is
     * with false returned.
     */
    fun clearFiltersAndSorting() =
        filter.let {
            if (it.isDefault)
            {
                false
            }
            else
            {
                it.clearFilters()
                it.clearCustomSort()
                true
            }
        }
}
