/*
 * Describes the feed of one member's posts, paged by position. The key pairs the viewing user with
 * the member, and a post card belongs in the feed only when that member created it.
 */
package com.syrino.android.features.feed.query

import com.syrino.android.data.models.User
import com.syrino.android.data.query.Paginator
import com.syrino.android.data.query.PositionPaginator
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PostCard

class MemberFeedQuery(paginator: Paginator) : FeedQuery(paginator)
{
    companion object
    {
        fun create(memberId: Long): MemberFeedQuery
        {
            val query = MemberFeedQuery(PositionPaginator.createDefault())
            query.memberId = memberId
            return query
        }

        // The key always starts with the current user's id, and memberId defaults to that same id.
        // Example: user 7 viewing member 42 gives "member-feed:7:42".
        fun generateFeedKey(memberId: Long = User.current().id) = "member-feed:${User.current().id}:$memberId"
    }
    
    /**
     * Stays -1 unless the query is built through create.
     */
    var memberId : Long = -1
        private set
    
    override fun isCardContextual(card: FeedCard) = card is PostCard && card.creator.id == memberId

    override val feedKey: String
        get() = generateFeedKey(memberId)
}
