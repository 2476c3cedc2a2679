/*
 * Handles a successfully returned post. For a new post (isEdit false), it clears filters and
 * sorting on space feed queries and marks each changed feed stale. Only when nothing was cleared
 * does it build a card from the post and store it in the feed directly. The feeds checked are
 * those of the current network and, when spaceId names a different space, those of spaceId too.
 * onSuccess runs last for both new and edited posts, once the earlier steps return without
 * throwing.
 */
package app.feed.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import java.io.Serializable

class FeedRefreshConsumer(@JvmField val isEdit: Boolean, @JvmField val spaceId: Long, @JvmField val onSuccess: MNAction) : MNConsumer<PostData>, Serializable
{
    @Throws(Throwable::class)
    override fun acceptThrows(postData: PostData) {
        if (!isEdit) {
            var hadFilter: Boolean
            run {
                hadFilter = false
                // Get any core feeds that can be modified
                val spaceFeedInstances: List<FeedInstance> = Feed.getSpaceFeedInstances(Network.current().id, -1L)
                for (instance: FeedInstance in spaceFeedInstances) {
                    // The safe cast yields null for a query that is not a SpaceFeedQuery, and
                    // comparing with true turns that null into false, so such feeds are neither
                    // marked stale nor counted in hadFilter.
                    if ((instance.query as? SpaceFeedQuery)?.clearFiltersAndSorting() == true) {
                        instance.signalCollectionStale()
                        hadFilter = true
                    }
                }
                // Clear any SpaceFeeds
                if (spaceId != Network.current().id) {
                    // This is reached only when spaceId differs from the current network id. If
                    // they are equal, the first loop has already covered these feeds.
                    val instances: List<FeedInstance> = Feed.getSpaceFeedInstances(spaceId, -1L)
                    for (instance: FeedInstance in instances) {
                        val feedQuery: FeedQuery? = instance.query
                        if ((feedQuery as? SpaceFeedQuery)?.clearFiltersAndSorting() == true) {
                            instance.signalCollectionStale()
                            hadFilter = true
                        }
                    }
                }
            }
            // For example, with two feeds where one reports a cleared filter, hadFilter becomes
            // true and no card is stored here. The post is stored only when every check came back
            // false or no SpaceFeedQuery was found.
            if (!hadFilter) {
                // If no filters were cleared, add the post to the feed directly
                val feedCard: FeedCard? = FeedCard.createFromPostData(postData)
                Feed.storeCard(feedCard, true)
            }
        }

        onSuccess.run()
    }
}
