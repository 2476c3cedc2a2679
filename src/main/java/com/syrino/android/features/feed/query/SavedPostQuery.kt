/*
 * Describes the current user's saved posts, paged by page number. The key depends only on the
 * current user.
 */
package com.syrino.android.features.feed.query

import com.syrino.android.data.models.User
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.data.query.Paginator
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PostCard

class SavedPostQuery(paginator: Paginator) : FeedQuery(paginator)
{
    companion object
    {
        fun create() : SavedPostQuery
        {
            return SavedPostQuery(PagePaginator.createDefault())
        }

        fun generateFeedKey() = "saved-posts-feed:${User.current().id}"
    }

    override val feedKey: String get() = generateFeedKey()
    /**
     * A card fits only when it is a post the current user has saved, and every other card type is
     * rejected.
     */
    override fun isCardContextual(card: FeedCard) = if (card is PostCard) User.current().hasSavedPost(card.postId) else false
}
