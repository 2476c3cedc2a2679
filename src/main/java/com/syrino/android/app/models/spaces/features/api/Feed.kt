/*
 * Declares the feed feature. It holds flags for new activity and staleness, filter and sort query
 * entries and top feed ids. Its operations fetch top items, update last-seen data and top ids, and
 * track what was displayed or dismissed. Implementations supply the behaviour; the interface fixes
 * only the "feed" key and the shared constants. Feed.EMPTY answers every query with false or empty
 * values. Its fetch calls onSuccess with an empty list at once, so callers still get a callback
 * when no real feed exists.
 */
package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.FeedQueryEntry
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.presenters.utils.SubscriptionHandler

interface Feed<T : Any> : Feature<T>
{
    companion object
    {
        const val MAIN_FEED_LIST_SIZE = 10
        const val ENABLE_FEED_ACTIVITY_LOGS = true
    }

    override val id: Id
    val hasFeedNewActivity: Boolean
    val isSpaceFeedStale: Boolean
    val shouldNewActivityBeThrottled: Boolean
    val feedFilters: List<FeedQueryEntry>
    val feedSorts: List<FeedQueryEntry>
    val defaultFeedSortId: String
    val defaultFeedSortEntry: FeedQueryEntry?
    val remoteTopFeedIds: List<String>

    /**
     * Results arrive through onSuccess; by default the handler is MBApplication.mainActivity and
     * the consumer ignores the list.
     */
    fun fetchTopFeedItems(
        handler: SubscriptionHandler = MBApplication.mainActivity,
        onSuccess: MNConsumer<List<FeedCard>> = MNConsumer { },
    )
    fun hasFeedFilters(): Boolean
    fun hasFeedSorts(): Boolean
    fun updateRemoteLastSeen(payload: FeedUpdateData)
    fun updateRemoteTopFeedIds(feedInstance: FeedInstance)
    fun fetchTrackingInfoIfNeeded()
    fun checkFeedForNewActivity()
    fun trackDisplayedLatestFeed(feedInstance: FeedInstance)
    fun trackNewActivityBadgeDismissed()

    override fun toOwnableSpaceFeature(): String = "feed"

    object EMPTY : Feed<Any>, Feature<Any> by Feature.EMPTY
    {
        // Feed.Id expects a Long, so the literal -1 is typed as -1L.
        override val id = Feed.Id(-1)
        override val hasFeedNewActivity = false
        override val isSpaceFeedStale = false
        override val shouldNewActivityBeThrottled = false
        override val feedFilters: List<FeedQueryEntry> = emptyList()
        override val feedSorts: List<FeedQueryEntry> = emptyList()
        override val defaultFeedSortId: String = String.empty()
        // Narrows the nullable interface type to a non-null, default-built entry.
        override val defaultFeedSortEntry: FeedQueryEntry = FeedQueryEntry()
        override val remoteTopFeedIds: List<String> = emptyList()

        // Completes synchronously with an empty list and never uses the handler.
        override fun fetchTopFeedItems(handler: SubscriptionHandler,
                                       onSuccess: MNConsumer<List<FeedCard>>) {
            onSuccess.accept(emptyList())
        }

        override fun hasFeedFilters(): Boolean = false
        override fun hasFeedSorts(): Boolean = false

        override fun updateRemoteLastSeen(payload: FeedUpdateData) {}
        override fun updateRemoteTopFeedIds(feedInstance: FeedInstance) {}
        override fun fetchTrackingInfoIfNeeded() {}
        override fun checkFeedForNewActivity() {}
        override fun trackDisplayedLatestFeed(feedInstance: FeedInstance) {}
        override fun trackNewActivityBadgeDismissed() {}
        // Replaces the interface's "feed" key with a blank string, as the EMPTY objects of the
        // other shown features also do.
        override fun toOwnableSpaceFeature() = ""
    }

    class Id(override val value: Long) : Feature.Id
}
