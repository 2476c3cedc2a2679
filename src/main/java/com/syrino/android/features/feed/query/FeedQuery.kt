/*
 * Base for feed queries: subclasses supply a feed key and a card test, and the paging parameters
 * come from the paginator.
 */
package com.syrino.android.features.feed.query

import com.syrino.android.data.query.Paginator
import com.syrino.android.features.feed.models.FeedCard

abstract class FeedQuery(val paginator: Paginator)
{
    abstract val feedKey: String

    abstract fun isCardContextual(card: FeedCard): Boolean

    fun getPaginatorQueryMap(): Map<String, String> = paginator.buildQueryMap()
}
