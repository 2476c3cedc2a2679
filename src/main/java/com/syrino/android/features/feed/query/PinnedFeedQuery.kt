/*
 * Describes the pinned posts of a space for one pin type, paged by page number. The key combines
 * the current user, the space and the pin type, and no new card is ever treated as contextual.
 */
package com.syrino.android.features.feed.query

import com.syrino.android.data.models.User
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.data.query.Paginator
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.models.FeedCard

class PinnedFeedQuery(paginator: Paginator) : FeedQuery(paginator)
{
    companion object
    {
        fun create(spaceId: Long, pinType: String): PinnedFeedQuery
        {
            val query = PinnedFeedQuery(PagePaginator.createDefault())
            query.spaceId = spaceId
            query.pinType = pinType

            return query
        }

        // Example: user 7, space 3 and pin type "top" give "pinned-feed:7:3:top".
        fun generateFeedKey(spaceId: Long, pinType: String) = "pinned-feed:${User.current().id}:$spaceId:$pinType"
    }

    /**
     * Both fields keep their defaults unless the query is built through create.
     */
    var spaceId: Long = -1
        private set
    var pinType: String = String.empty()
        private set

    override val feedKey: String
        get() = generateFeedKey(spaceId, pinType)

    override fun isCardContextual(card: FeedCard): Boolean = false
}
