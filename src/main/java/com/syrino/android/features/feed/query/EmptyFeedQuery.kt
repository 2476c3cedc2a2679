/*
 * A feed query with an empty paginator and an empty key that treats no card as belonging to it.
 */
package com.syrino.android.features.feed.query

import com.syrino.android.data.query.EmptyPaginator
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.models.FeedCard

class EmptyFeedQuery : FeedQuery(EmptyPaginator())
{
    override val feedKey: String = String.empty()

    override fun isCardContextual(card: FeedCard): Boolean = false
}
